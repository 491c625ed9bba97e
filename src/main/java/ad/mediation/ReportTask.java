package ad.mediation;

/**
 * Report task.
 */
public abstract class ReportTask {

	/**
	 * Build url to send to server.
	 */
	public abstract String buildUrl();

	/**
	 * Do the actual report.
	 */
	public abstract boolean execute();
}
