package com.quararex.woa;

import com.quararex.woa.openapi.OpenApi;

public final class ErrorInfo
{
  public int errorCode;
  public String errorMessage = "";
  public String errorDesc = "";

  /**
   * Message and description both come from the error table for this code.
   */
  public ErrorInfo(int paramInt) {
    this.errorCode = paramInt;
    this.errorMessage = OpenApi.getErrorMessage(this.errorCode);
    this.errorDesc = OpenApi.getErrorMessage(this.errorCode);
  }

  public ErrorInfo(int paramInt, String paramString) {
    this.errorCode = paramInt;
    this.errorMessage = paramString;
    this.errorDesc = OpenApi.getErrorMessage(this.errorCode);
  }

  /**
   * Both texts are taken as given, and either may be null.
   */
  public ErrorInfo(int paramInt, String paramString1, String paramString2) {
    this.errorCode = paramInt;
    this.errorMessage = paramString1;
    this.errorDesc = paramString2;
  }
}
