/*
 * Plain holder for the texts of a permission result dialog.
 */
package ad.mediation;

public class PermissionDialogInfo {

    public String title;
    public String message;
    public String positiveText;
    public String negativeText;
}
