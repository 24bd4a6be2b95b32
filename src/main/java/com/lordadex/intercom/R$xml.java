/*
 * Ids for three XML resources; none is read by the activities shown here.
 */
package com.lordadex.intercom;

/** Application-level global resources. */
public final class R$xml {
    public static int backup_rules = 2132017152;
    public static int data_extraction_rules = 2132017153;
    public static int network_security_config = 2132017156;
}
