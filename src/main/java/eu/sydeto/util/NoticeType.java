/*
 * Kinds of in-app notices; their names also become part of stored preference keys in AppSettings.
 */
package eu.sydeto.util;

public enum NoticeType {
	Rate, Update, NoLatestVersion, ShareGinger, ServerMessage,
	FindRouteSwitchTime, ChronologicFirstTime, Changelog, Intro,
	Christmas, Widget, FirstDonation, ExpiredDonation,
	HistoryCollapsed;
	
	/**
	 * Holds all fourteen constants in declaration order; resetSettings walks this array, so a new
	 * constant must be added here to be reset.
	 */
	public static final NoticeType[] all = {Rate, Update, NoLatestVersion, ShareGinger,
		ServerMessage, FindRouteSwitchTime, ChronologicFirstTime, Changelog,
		Intro, Christmas, Widget, FirstDonation, ExpiredDonation, HistoryCollapsed};
	
	@Override
	public String toString() {
	    // Returns each constant's own name. This text is built into stored keys, so changing it
	    // leaves previously stored counters and dates unread.
	    switch(this) {
	    case Rate: return "Rate";
	    case Update: return "Update";
	    case NoLatestVersion: return "NoLatestVersion";
	    case ShareGinger: return "ShareGinger";
	    case ServerMessage: return "ServerMessage";
	    case FindRouteSwitchTime: return "FindRouteSwitchTime";
	    case ChronologicFirstTime: return "ChronologicFirstTime";
	    case Changelog: return "Changelog";
	    case Intro: return "Intro";
	    case Christmas: return "Christmas";
	    case Widget: return "Widget";
	    case FirstDonation: return "FirstDonation";
	    case ExpiredDonation: return "ExpiredDonation";
	    case HistoryCollapsed: return "HistoryCollapsed";
	    default: throw new IllegalArgumentException();
	    }
	}	
	
	/**
	 * Inverse of toString; null or an unknown name gives null instead of throwing as valueOf
	 * would.
	 */
	public static NoticeType fromName(String value) {
		if (value == null) return null;
		if ("Rate".equals(value)) return Rate;
		if ("Update".equals(value)) return Update;
		if ("NoLatestVersion".equals(value)) return NoLatestVersion;
		if ("ShareGinger".equals(value)) return ShareGinger;
		if ("ServerMessage".equals(value)) return ServerMessage;
		if ("FindRouteSwitchTime".equals(value)) return FindRouteSwitchTime;
		if ("ChronologicFirstTime".equals(value)) return ChronologicFirstTime;
		if ("Changelog".equals(value)) return Changelog;
		if ("Intro".equals(value)) return Intro;
		if ("Christmas".equals(value)) return Christmas;
		if ("Widget".equals(value)) return Widget;
		if ("FirstDonation".equals(value)) return FirstDonation;
		if ("ExpiredDonation".equals(value)) return ExpiredDonation;
		if ("HistoryCollapsed".equals(value)) return HistoryCollapsed;
		return null;
	}
}
