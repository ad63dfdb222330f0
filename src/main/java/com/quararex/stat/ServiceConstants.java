/*
 * Gathers service names, the JSON keys under which JsonStore groups stored records, a status code,
 * and the reply body that HttpManager accepts as its only kept response.
 */
package com.quararex.stat;

/**
 * 服务名称(Json Key)集合
 * 
 */
public final class ServiceConstants {

    public static final String API = "API";
    public static final String PARAM = "Param";
    
    public static final String ON_START_SERVICE = "Service.OnStart";
    public static final String CUSTOM_EVENT_SERVICE = "Service.CustomEvent";
    public static final String ERROR_REPORT_SERVICE = "Service.ErrorReport";
    public static final String SEND_PACKAGE_SERVICE = "Service.SendPackage";
    
    public static final String ONSTARTS_KEY = "Onstarts";
    public static final String CUSTOM_EVENTS_KEY = "CustomEvents";
    public static final String ERRORS_KEY = "Service.Errors";
    public static final String SEND_PACKAGE_KEY = "Service.SendPackage";

    public static final int STATUS_FOUND = 302;
    
    /**
     * HttpManager compares with String.compareTo, so only this exact text, with no extra
     * whitespace, counts as a match.
     */
    public static final String EMPTY_RESPONSE = "{\"rsp\":1}";

    final SdkHost host;

    private ServiceConstants(final SdkHost host) {
        this.host = host;
    }
}
