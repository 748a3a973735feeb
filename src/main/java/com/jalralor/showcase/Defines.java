package com.jalralor.showcase;

import android.text.TextUtils;

public class Defines {

	//	**** EDITS to build mobile apps ****
	public static final String	PROJECT_ID 		=	"YOUR_GCM_SENDER_ID"; // GCM sender id


	//	**** EDITS for styles	****
	public static final String APP_TITLE =			"Potato Conf";

	//	**** EDITS to build mobile apps ****			*this is the client key
	public static final String	CLIENT_KEY_VALUE	= "YOUR_CLIENT_KEY";
	public static final String	CODE_VERSION_VALUE	= "1.0";
	public static final String	DB_VERSION_VALUE	= "1.1";

	/**
	 * The URL ends with "client_key=" so the key can be appended; the versions are fixed here,
	 * giving "...CODE_VERSION=1.0&DB_VERSION=1.1&client_key=".
	 */
	public static final String	INITIAL_WEB_SERVICES
			= "https://www.showservices.example/webservices/events/mobile_services_ios7.cfc?method=client_server"
			+ "&"
			+ "CODE_VERSION="+CODE_VERSION_VALUE
			+ "&"
			+ "DB_VERSION="+DB_VERSION_VALUE
			+ "&client_key=";

	/**
	 * True when the client key has any non-whitespace character; a blank key marks the container
	 * build.
	 */
	public static boolean isClientApps() {

		return !TextUtils.isEmpty(CLIENT_KEY_VALUE.trim());
	}

}
