package ad.mediation;

import android.text.TextUtils;

import java.security.InvalidParameterException;

/**
 * <p/>
 * LogFilter filters the loggings from plenty of logs.
 * 
 * We give several filters for finding out the specified log.
 *
 */
public abstract class LogFilter {

	/**
	 * @param entry Input log entry.
	 * @return Check whether this message need to be filtered (by condition).
	 */
	public abstract boolean accept(Logger.Level entry, String tag, String formattedLog);

	/**
	 * Filter logs by log level (greater or equals than specified value will be accepted).
	 *
	 */
	public static class MinLevelFilter extends LogFilter {

		/**
		 * Never null after construction, because the constructor rejects null.
		 */
		private Logger.Level minLevel = null;

		public MinLevelFilter(Logger.Level level) {
			if (level == null) {
				throw new InvalidParameterException("level is null or not valid.");
			}
			minLevel = level;
		}

		/**
		 * Returning true drops the entry. Entries whose level is below minLevel are dropped.
		 */
		@Override
		public boolean accept(Logger.Level entry, String tag, String formattedLog) {
			// If current entry's level is lower, we will filter it.
			return entry.getLevel() < minLevel.getLevel();
		}

	}

	/**
	 * <p/>
	 * Only accept logs that match this tag. An empty expected tag filters nothing.
	 *
	 */
	public static class ExactTagFilter extends LogFilter {

		private String expectedTag = null;

		/**
		 * A null or empty tag makes this filter drop nothing.
		 */
		public ExactTagFilter(String tag) {
			expectedTag = tag;
		}

		@Override
		public boolean accept(Logger.Level entry, String tag, String formattedLog) {
			// If log tag is not matched exactly, we will filter it.
			// A null or empty expected tag lets every log through.
			if (TextUtils.isEmpty(expectedTag)) {
				return false;
			} else {
				return !expectedTag.equals(tag);
			}
		}
	}

	/**
	 * <p/>
	 * Filter logs by the specified keyword, which is searched in log tag and
	 * content.
	 *
	 */
	public static class ExcludeKeywordFilter extends LogFilter {

		private String excludedKeyword = null;

		public ExcludeKeywordFilter(String keyword) {
			excludedKeyword = keyword;
		}

		@Override
		public boolean accept(Logger.Level entry, String tag, String formattedLog) {
			// If current tag or content contains this keyword, will be filtered.
			if (entry == null || TextUtils.isEmpty(tag) || TextUtils.isEmpty(formattedLog)) {
				// An entry that is null, or has an empty tag or empty formatted text, always makes
				// accept return true.
				return true;
			}
			// With no keyword set, accept returns false for every entry.
			if (TextUtils.isEmpty(excludedKeyword)) {
				return false;
			}
			return tag.contains(excludedKeyword)
					|| formattedLog.contains(excludedKeyword);
		}

	}

}
