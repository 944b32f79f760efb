/*
 * Holds an ordered set of short string keys in one public static array.
 */
package eu.sydeto.util;

public class ConfigKeys {

	public static final String[] keys = {
		"l",
		"ad",
		"d",
		"s",
		"as",
		"m",
		"dlc",
		"datluca",
		"datlucc",
		"cmd",
		"cdv",
		"ldv",
		"dlur",
		"fromas",
		"toas",
		"recstops",
		"suculvd",
		"bnla",
		"ldvd2",
		"datlqu",
		"lintAd",
		"messLatSch",
		"latDatFail"
	};
}
