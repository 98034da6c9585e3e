package mobi.torlevio.pay;

/**
 * Alipay's pay result, "resultStatus={..};memo={..};result={..}".
 */
class PayResult {

	private final String resultStatus;
	private final String memo;

	PayResult(String raw) {
		this.resultStatus = valueOf(raw, "resultStatus");
		this.memo = valueOf(raw, "memo");
	}

	/** The text between key={ and its }, or null when the key is missing. */
	private static String valueOf(String raw, String key) {
		int start = raw.indexOf(key + "={");
		if (start < 0) {
			return null;
		}
		start += key.length() + 2;
		int end = raw.indexOf("};", start);
		if (end < 0) {
			end = raw.lastIndexOf('}');
		}
		return end < start ? null : raw.substring(start, end);
	}

	String getResultStatus() {
		return resultStatus;
	}

	String getMemo() {
		return memo;
	}
}
