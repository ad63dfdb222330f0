/*
 * Holds an error code with a message and a description; a constructor fills whichever text it is
 * not given from OpenApi.getErrorMessage for the code.
 */
package com.quararex.woa;

import com.quararex.woa.openapi.OpenApi;

public final class ErrorInfo
{
  public int errorCode;
  public String errorMessage = "";
  public String errorDesc = "";

  public ErrorInfo(int code) {
    this.errorCode = code;
    // With only a code, the message and the description come from the same lookup and so are
    // equal.
    this.errorMessage = OpenApi.getErrorMessage(this.errorCode);
    this.errorDesc = OpenApi.getErrorMessage(this.errorCode);
  }

  public ErrorInfo(int code, String message) {
    this.errorCode = code;
    this.errorMessage = message;
    this.errorDesc = OpenApi.getErrorMessage(this.errorCode);
  }

  public ErrorInfo(int code, String message, String desc) {
    this.errorCode = code;
    this.errorMessage = message;
    this.errorDesc = desc;
  }
}
