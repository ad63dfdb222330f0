/*
 * Carries a result code and an optional message; both constructors leave the session, account,
 * card, check-code, challenge and guid fields null for callers to set.
 */
package com.quararex.woa;

public final class ResponseData {
    public int code;
    public String message;

    public String sessionId;
    public String sndaId;
    public String[] eCardPositions;
    
    public String checkCodeUrl;
    public String randomNum;
    public String challenge;

    public String guid;

    public ResponseData(int code) {
        this.code = code;
    }
    public ResponseData(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
