/*
 * Lets the user write feedback and sends it either through an installed mail app or as an upload
 * to the server. A press on send runs submitFeedback, which checks the network and the text
 * length, stores message and contact in static fields, and then picks the mail path or the server
 * path. The mail path falls back to the server when no mail app is found and opens a chooser
 * dialog when several are found. The server request reads the same static fields to build its JSON
 * body, and its reply goes to responseCallback, which either closes the screen or clears the
 * submitting flag.
 */
package com.bellevo.mulapp.dualspace.account.feedback;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.bellevo.mulapp.dualspace.account.R;
import com.bellevo.mulapp.dualspace.account.application.SuperBoostApplication;
import com.bellevo.mulapp.dualspace.account.ui.activity.lock.AppLockBaseActivity;
import com.bellevo.mulapp.dualspace.account.util.CpuHelper;
import com.bellevo.mulapp.framework.utils.AppContextHolder;
import com.bellevo.mulapp.framework.utils.DensityUtil;
import com.bellevo.mulapp.framework.utils.NetworkUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import ad.mediation.ApiClient;
import ad.mediation.ApiModule;
import ad.mediation.AppSettings;
import ad.mediation.InjectView;
import ad.mediation.Logger;
import ad.mediation.ResultCallback;
import ad.mediation.StatisticsManager;
import ad.mediation.ViewInjector;

public class FeedbackActivity extends AppLockBaseActivity implements View.OnClickListener, MailChooserDialog.OnMailAppSelectedListener {

    /**
     * Mode values used only inside submitFeedback to choose the sending path.
     */
    private static final int MODE_MAIL = 1;
    private static final int MODE_SELF = 2;

    @InjectView(viewId = R.id.editor)
    EditText feedbackEditor;
    @InjectView(viewId = R.id.editor_contact)
    EditText contactEditor;
    @InjectView(viewId = R.id.btn_send)
    Button sendButton;
    @InjectView(viewId = R.id.ll_sending_tips)
    View sendingTips;
    @InjectView(viewId = R.id.iv_circle)
    ImageView loadingCircle;
    @InjectView(viewId = R.id.tv_facebook_join)
    TextView facebookJoinText;

    private MailChooserDialog mailChooser;
    /**
     * Static so the nested FeedbackUploadRequest, which holds no activity reference, can read them
     * in buildPostData; their values outlive a single activity instance.
     */
    private static String lastMessage;
    private static String lastContact;
    /**
     * True from a validated send until a failed server reply; while it is true, back closes the
     * screen without the discard prompt.
     */
    private boolean isSubmitting;
    /**
     * Cleared in onDestroy, so a reply arriving after the activity is gone is dropped. A reply
     * whose "errno" is not 0 (or no reply at all) counts as a failure and keeps the screen open.
     */
    ResultCallback<JSONObject, Void> responseCallback = new ResultCallback<JSONObject, Void>() {
        @Override
        public Void onResult(JSONObject response) {
            // Skips all UI work when the screen is already closing.
            if (isFinishing()) {
                return null;
            }
            hideSendingIndicator();
            // A missing errno key defaults to -1 and so also fails. On failure the flag is
            // cleared, so a later back press asks before discarding the text again.
            if (response == null || response.optInt("errno", -1) != 0) {
                lastMessage = "";
                isSubmitting = false;
                Toast.makeText(SuperBoostApplication.getInstance(), getString(R.string.feedback_fail), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(SuperBoostApplication.getInstance(), getString(R.string.feedback_suc), Toast.LENGTH_SHORT).show();
                finish();
            }
            return null;
        }
    };

    /**
     * Only sets the light status bar flag on API 23 and later, so status bar icons are drawn dark;
     * on older versions nothing happens.
     */
    @Override
    public void reportLaunch() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        reportLaunch();
        setContentView(R.layout.activity_feedback);
        // Runs after setContentView, because the annotated view ids belong to that layout.
        ViewInjector.inject(this);
        setupToolbar(true, getString(R.string.feedback));
        initViews();
    }

    @Override
    protected void setupToolbar(boolean showBack, CharSequence title) {
        // With showBack, the navigation arrow routes to onBackPressed so the discard prompt
        // applies there too; otherwise the icon is removed.
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setVisibility(View.VISIBLE);
        toolbar.setTitle(title);
        setSupportActionBar(toolbar);
        if (showBack) {
            toolbar.setNavigationIcon(R.drawable.icon_nav_back);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        } else {
            toolbar.setNavigationIcon(null);
        }
    }

    private void initViews() {
        // Appends a coloured, underlined word to the localized prompt and renders it as HTML; the
        // whole text view is the click target.
        String text = getString(R.string.feedback_gz_facebook) + "<font color='#19affe'> <u>Dualspace</u></font>";
        facebookJoinText.setText(Html.fromHtml(text));
        // Prefills the contact that submitFeedback stored on the last validated send, when it is
        // not empty.
        String feedbackContact = AppSettings.getFeedbackContact();
        if (!TextUtils.isEmpty(feedbackContact)) {
            contactEditor.setText(feedbackContact);
        }
        sendButton.setOnClickListener(this);
        facebookJoinText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_send:
                submitFeedback();
                break;
            case R.id.tv_facebook_join:
                openFacebookPage(this);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Hides the sending spinner whenever the screen returns to the front, even if a server
        // request is still pending.
        hideSendingIndicator();
    }

    /**
     * Closes directly when a send is in progress or the trimmed text is empty; otherwise asks
     * first, with Yes finishing and Cancel doing nothing.
     */
    @Override
    public void onBackPressed() {
        String text = feedbackEditor.getText().toString().trim();
        if (isSubmitting || TextUtils.isEmpty(text)) {
            finish();
            return;
        }
        new AlertDialog.Builder(this)
                .setMessage(R.string.feedback_exit_prompt_msg)
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        }).create().show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Routes the hardware back key through onBackPressed and consumes it, so the prompt
        // applies there as well.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                onBackPressed();
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * The intent is built on the application context and carries FLAG_ACTIVITY_NEW_TASK, which
     * Android requires when an activity is started from a non-activity context.
     */
    public static Intent createIntent() {
        Intent intent = new Intent(SuperBoostApplication.getInstance(), FeedbackActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    private void showSendingIndicator() {
        sendingTips.setVisibility(View.VISIBLE);
        // Spins the circle about its own centre, one full turn per second, repeating until
        // hideSendingIndicator clears it.
        RotateAnimation animation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(1000);
        animation.setRepeatMode(RotateAnimation.RESTART);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setInterpolator(new LinearInterpolator());
        loadingCircle.startAnimation(animation);
    }

    /**
     * The null checks let this run even if the view fields were never set.
     */
    private void hideSendingIndicator() {
        if (loadingCircle != null) {
            loadingCircle.clearAnimation();
        }
        if (sendingTips != null) {
            sendingTips.setVisibility(View.GONE);
        }
    }


    void submitFeedback() {
        // Checks run in order: network, empty text, too short, too long; the first failure shows a
        // toast and stops.
        if (!NetworkUtil.isNetworkAvailable()) {
            Toast.makeText(this, getString(R.string.network_send_error), Toast.LENGTH_SHORT).show();
            return;
        }
        final String message = feedbackEditor.getText().toString().trim();
        final String contact = contactEditor.getText().toString().trim();

        if (TextUtils.isEmpty(message)) {
            Toast.makeText(this, getString(R.string.empty_feedback), Toast.LENGTH_SHORT).show();
            return;
        }

        // Worked example: a trimmed message of 12 characters gives lack = 8, which goes into the
        // format string. Lengths from 20 to 1000 characters after trimming are accepted.
        if (message.length() < 20) {
            int lack = 20 - message.length();
            Toast.makeText(this, String.format(getString(R.string.feedback_lack_words), lack), Toast.LENGTH_SHORT).show();
            return;
        }

        if (message.length() > 1000) {
            Toast.makeText(this, getString(R.string.feedback_limit_words), Toast.LENGTH_SHORT).show();
            return;
        }
        // These assignments come before either path runs, because buildPostData and the mail path
        // read lastMessage and lastContact later.
        isSubmitting = true;
        lastMessage = message;
        lastContact = contact;
        // The contact is stored even when it is empty; initViews then skips the prefill.
        AppSettings.setFeedbackContact(lastContact);
        // Hides the soft keyboard using the decor view's window token before the mail app or the
        // spinner appears.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
        // Without a contact the feedback goes by mail, otherwise to the server
        int mode = TextUtils.isEmpty(contact) ? MODE_MAIL : MODE_SELF;
        switch (mode) {
            case MODE_MAIL:
                sendViaMailApp();
                break;
            case MODE_SELF:
                submitToServer();
                break;
        }
    }

    /**
     * No mail app falls back to the server upload, exactly one sends directly, and two or more
     * open the chooser. isSubmitting stays true on the mail path.
     */
    private void sendViaMailApp() {
        List<MailAppInfo> apps = MailAppManager.getInstance().queryMailApps();
        if (apps == null || apps.size() == 0) {
            submitToServer();
            return;
        }
        if (apps.size() == 1) {
            MailAppManager.getInstance().sendFeedbackEmail(apps.get(0), lastMessage);
        } else {
            showMailChooser();
        }
    }

    /**
     * The wrapper reads responseCallback when the reply arrives rather than capturing it, so the
     * null set in onDestroy makes a late reply a no-op.
     */
    private void submitToServer() {
        StatisticsManager.getInstance().send("FEEDBACK", "self_feedback_click", false);
        FeedbackUploadRequest module = new FeedbackUploadRequest(new ResultCallback<JSONObject, Void>() {
            @Override
            public Void onResult(JSONObject result) {
                if (responseCallback != null) {
                    responseCallback.onResult(result);
                }
                return null;
            }
        });
        ApiClient.getInstance().fetchModule(module);
        StatisticsManager.getInstance().send("FEEDBACK", "feedback_submit", false);
        showSendingIndicator();
    }

    /**
     * Static and Context-based so it can be called from other screens. If the native app package
     * is installed, the page opens through its app scheme. A NameNotFoundException switches to the
     * web address instead. Other exceptions from the app-scheme attempt are printed and swallowed.
     */
    public static void openFacebookPage(Context context) {
        StatisticsManager.getInstance().send("FEEDBACK", "gz_feedback_click", false);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        try {
            context.getPackageManager().getPackageInfo("com.facebook.katana", 0);
            intent.setData(Uri.parse("fb://page/0000000000000000"));
            context.startActivity(intent);
        } catch (PackageManager.NameNotFoundException e) {
            intent.setData(Uri.parse("https://www.facebook.com/examplepage/"));
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onMailAppSelected(MailAppInfo appInfo) {
        // The chooser passes whatever item was tapped; a null item is ignored.
        if (appInfo == null) return;
        MailAppManager.getInstance().sendFeedbackEmail(appInfo, lastMessage);
    }

    /**
     * The dialog is built once and reused. Calling this while it is showing dismisses it, so it
     * acts as a toggle.
     */
    private void showMailChooser() {
        if (mailChooser == null) {
            mailChooser = new MailChooserDialog(this);
            mailChooser.setOnMailAppSelectedListener(this);
        }
        if (mailChooser.isShowing()) {
            mailChooser.dismiss();
        } else {
            mailChooser.show();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        dismissMailChooser();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        responseCallback = null;
    }

    private void dismissMailChooser() {
        if (mailChooser == null) return;
        if (!mailChooser.isShowing()) return;

        mailChooser.dismiss();
    }

    /**
     * Static, so it holds no activity reference. It takes message and contact from the outer
     * class's static fields and hands the reply to the callback given at construction.
     */
    public static class FeedbackUploadRequest implements ApiModule {
        private static final String TAG = "FeedbackModule";
        public static final String API_NAME = "uploadUserFeedback";
        private ResultCallback<JSONObject, Void> callback;

        public FeedbackUploadRequest(ResultCallback<JSONObject, Void> callback) {
            this.callback = callback;
        }

        @Override
        public JSONObject buildPostData() {
            JSONObject data = new JSONObject();
            try {
                // firmware_info and gpu are sent as empty strings. A JSONException is logged and
                // the partly filled object is still returned.
                data.put("firmware_info", "");
                data.put("sys_version", Build.VERSION.RELEASE);
                // Example: a 1080 by 2340 screen yields "1080x2340"; Locale.ENGLISH keeps the
                // digits ASCII whatever the device locale.
                data.put("screen_resolution", String.format(Locale.ENGLISH, "%dx%d", DensityUtil.getScreenWidth(AppContextHolder.getContext()), DensityUtil.getScreenHeight(AppContextHolder.getContext())));
                data.put("cpu_core", CpuHelper.countCpus());
                data.put("cpu_model", CpuHelper.getCpuSummary());
                data.put("cpu_freq", CpuHelper.getMaxFreqMhz());
                data.put("cpu_hd", CpuHelper.getHardwareName());
                data.put("message", lastMessage);
                data.put("contact", lastContact);
                data.put("gpu", "");
            } catch (JSONException e) {
                Logger.error(TAG, Log.getStackTraceString(e));
            }
            return data;
        }

        @Override
        public boolean onResult(boolean requestOK, JSONObject json) {
            if (callback != null) {
                callback.onResult(json);
            }
            return true;
        }

        @Override
        public String getModuleName() {
            return API_NAME;
        }
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface SourceOnlyMarker {
    }
}
