/**
 * Localization interface:
 * Lang.next(), .get(int)
 */
public final class Lang {
	/** The language table */
	private static String[] languages = Utils.splitWords("langs.txt");
	/** The selected language (by the index) */
	private static int index = 0;
	/** Strings loaded */
	private static String[] strings;
	
	/** String ids */
	public static final int VIEW = 9;
	public static final int ROTATE = 10;
	public static final int SOLVED = 11;
	public static final int MOVES = 12;
	public static final int SCORE_RESULT = 13;
	public static final int NAME = 14;
	public static final int OK = 15;
	public static final int UNKNOWN = 16;
	
	/** Next language */
	public static void next() {
		// select the next language
		index ++;
		// The language index wraps back to the first language.
		if (index >= languages.length) { index = 0; }
		// set `strings[]` array now
		load(languages[index]);
	}
	/**
	 * Get the current language code
	 * @return the code from the table
	 */
	public static String current() {
		return languages[index];
	}
	/** Select the language from the device locale */
	public static void detectLocale() {
		// locale detection (for the first run)
		String code = null;
		// Only the first two letters of a locale such as "de-DE" are used. A missing or
		// one-character value leaves the index unchanged.
		if (((code = System.getProperty("microedition.locale")) != null) &&
			(code.length() > 1)) {
			// language code (first 2 letters)
			code = code.substring(0, 2).toLowerCase();
			// check the code validity
			for (int i = 0; i < languages.length; i ++) {
				// With no match the index stays at 0.
				if (code.equals(languages[i])) { index = i; }
			}
		}
	}
	/**
	 * Locale string for id
	 * @param id the string index
	 * @return the locale string
	 */
	public static String get(int id) {
		// id is a line index into the loaded .lang file, so the line order must match the id
		// constants.
		return strings[id];
	}
	/** Load selected language strings */
	public static void load(String lang) {
		// The language code is stored, and the index used by current() and next() follows it.
		Settings.language = lang;
		for (int i = 0; i < languages.length; i ++) {
			if (lang.equals(languages[i])) { index = i; }
		}
		strings =
			Utils.split(Utils.readResource(lang + ".lang", false), "\n");
	}
}
