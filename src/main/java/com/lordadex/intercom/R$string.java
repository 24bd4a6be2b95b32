/*
 * Holds ten string resource ids as static fields. None of them is referenced by the shown
 * activities: SetupWizardActivity sets its button label from a literal instead.
 */
package com.lordadex.intercom;

/** Application-level global resources. */
public final class R$string {
    public static int app_name = 2131820574;
    public static int com_google_firebase_crashlytics_mapping_file_id = 2131820593;
    public static int default_web_client_id = 2131820613;
    public static int firebase_database_url = 2131820623;
    public static int gcm_defaultSenderId = 2131820624;
    public static int google_api_key = 2131820625;
    public static int google_app_id = 2131820626;
    public static int google_crash_reporting_api_key = 2131820627;
    public static int google_storage_bucket = 2131820628;
    public static int project_id = 2131820737;
}
