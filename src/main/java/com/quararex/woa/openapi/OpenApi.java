/*
 * Static entry points that start the SDK's login, verification, logout, binding and reporting
 * flows, and that configure shared settings. Most starters take the same path: record the call
 * with EventLog, wrap the caller's callback, answer at once with -10801099 while LoginState is
 * uninitialized, then set LoginState.currentAction and the start time and hand the work to a
 * task's execute or to a new thread. LoginState is the shared state: sendLoginFeedback later reads
 * the action and start time to decide what to report, and several starters leave action 15
 * untouched so that an auto-login started by startAutoLoginTask keeps its code. setEnvironment and
 * the small setters write WoaConfig and AppConfig fields that later requests read. Only
 * getErrorMessage and sendLoginFeedback are public.
 */
package com.quararex.woa.openapi;

import android.app.Activity;
import android.content.Context;
import android.webkit.WebView;

import com.quararex.woa.AppConfig;
import com.quararex.woa.BindTask;
import com.quararex.woa.BackgroundTask;
import com.quararex.woa.CacheCleanupTask;
import com.quararex.woa.CallbackWrapper;
import com.quararex.woa.ConfigUtil;
import com.quararex.woa.CountryCode;
import com.quararex.woa.CountryCodeUtil;
import com.quararex.woa.CustomMobileLoginTask;
import com.quararex.woa.DirectLoginTask;
import com.quararex.woa.EventLog;
import com.quararex.woa.GetMobileNumTask;
import com.quararex.woa.InstalledAppCheckTask;
import com.quararex.woa.LoggingCallbackWrapper;
import com.quararex.woa.LoggingListenerWrapper;
import com.quararex.woa.LoginCallbackAdapter;
import com.quararex.woa.LoginCallbackWrapper;
import com.quararex.woa.LoginConfig;
import com.quararex.woa.LoginFeedbackTask;
import com.quararex.woa.LoginNotifier;
import com.quararex.woa.LoginState;
import com.quararex.woa.LogoutTask;
import com.quararex.woa.LogoutWithCallbackTask;
import com.quararex.woa.Logger;
import com.quararex.woa.MobileAutoLoginRunnable;
import com.quararex.woa.NetworkInfo2;
import com.quararex.woa.PhoneNumberUtil;
import com.quararex.woa.PtLoginService;
import com.quararex.woa.RelateUserMobileTask;
import com.quararex.woa.ReportLauncher;
import com.quararex.woa.ReportRecord;
import com.quararex.woa.ResetPwdTask;
import com.quararex.woa.ServiceLoginTask;
import com.quararex.woa.ShareDoneWrapper;
import com.quararex.woa.StringUtil;
import com.quararex.woa.TicketWebViewClient;
import com.quararex.woa.UserInfoTask;
import com.quararex.woa.UsernameExistTask;
import com.quararex.woa.WoaConfig;
import com.quararex.woa.AutoLoginRunnable;
import com.quararex.woa.callback.CancelListener;
import com.quararex.woa.callback.DialogCallback;
import com.quararex.woa.callback.FinishListener;
import com.quararex.woa.openapi.callback.LoginCallback;
import com.quararex.woa.callback.LoginListener;
import com.quararex.woa.callback.LogoutListener;
import com.quararex.woa.callback.ShareDoneListener;
import com.quararex.woa.callback.ShareFailedListener;
import com.quararex.woa.callback.ShareResultListener;
import com.quararex.woa.callback.ShareTaskCallback;
import com.quararex.woa.callback.StartListener;
import com.quararex.woa.callback.TimeoutListener;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class OpenApi {
   /**
    * Returns a fixed version string.
    */
   private static String getSdkVersion() {
	   return "2.3.13";
   }

   /**
    * Looks the code up in WoaConfig.resultMessages. A code with no entry yields an empty string
    * rather than null, so the result can go straight into a callback.
    */
   public static String getErrorMessage(int code) {
      String message;
      if(WoaConfig.resultMessages.containsKey(Integer.valueOf(code))) {
         message = WoaConfig.resultMessages.get(Integer.valueOf(code));
      } else {
         message = "";
      }

      return message;
   }

   /**
    * Builds a WebView whose TicketWebViewClient reports to the given listener, enables JavaScript
    * for the fixed login page and makes the view the activity's whole content. As with any
    * WebView, this must run on the activity's UI thread.
    */
   private static void showWebLogin(Activity activity, TimeoutListener listener) {
      WebView view = new WebView(activity);
      TicketWebViewClient client = new TicketWebViewClient(listener);
      view.setWebViewClient(client);
      view.getSettings().setJavaScriptEnabled(true);
      view.loadUrl("https://login.portal.example/auth/Login/LoginFrameFC.php?target=iframe&appId=YOUR_APP_ID&areaId=78&loginifrmId=iframeLogin&returnURL=http%3A%2F%2Fwww.portal.example%2F");
      activity.setContentView(view);
      view.requestFocus();
   }

   /**
    * Stores the flag as the string "1" or "0" through ConfigUtil.
    */
   private static void setLoginFlag(Context ctx, boolean flag) {
      if(flag) {
         ConfigUtil.saveLoginFlag(ctx, "1");
      } else {
    	  ConfigUtil.saveLoginFlag(ctx, "0");
      }
   }

   /**
    * Does nothing until LoginState is initialized. It then records the feedback event and sets
    * BackgroundTask.enabled, and the current action decides whether a LoginFeedbackTask and an
    * immediate report follow.
    */
   public static void sendLoginFeedback(Context context, boolean success, int errorCode, String exceptionMsg) {
	   if (LoginState.isInitialized()) {
		   Logger.logInfo("OpenAPI", "loginFeedBack " + success + " " + errorCode + " " + exceptionMsg);
		   Object[] params = new Object[]{context, Boolean.valueOf(success), Integer.valueOf(errorCode), exceptionMsg};
		   String[] names = new String[]{"ctx", EventLog.successParam, EventLog.errorCodeParam, EventLog.messageParam};
		   EventLog.record(EventLog.feedbackEvent, EventLog.feedbackSource, false, names, params);
		   BackgroundTask.enabled = true;
		   // Actions 70, 80 and 90 are set by the password-reset, mobile-relate and mobile-number
		   // starters below, and 10 is the action logout puts in its own report. For these, and
		   // for 21, the method stops after the event record.
		   switch (LoginState.currentAction) {
		   case 10:
		   case 21:
		   case 70:
		   case 80:
		   case 90:
			   break;
		   default:
			   (new LoginFeedbackTask(context, success, errorCode, exceptionMsg, LoginState.currentAction)).execute(new String[0]);
			   // Milliseconds since LoginState.startTime. For example, a start at 1,000,000 ms and
			   // feedback at 1,002,500 ms reports 2500.
			   long elapsed = (new Date()).getTime() - LoginState.startTime.getTime();
			   ReportLauncher.sendReportNow(context, new ReportRecord(context, LoginState.currentAction, "199", LoginState.startTime.getTime(), errorCode, elapsed, exceptionMsg));
		   }
	   }
	}
 
	/**
	 * Records the login API call, then starts the shared login with the progress flag on.
	 */
	private static void startLoginAsync(LoginCallback callBack, boolean needUI, Context ctx, String attributes) {
		EventLog.record(EventLog.loginEvent, EventLog.apiSource, needUI, new String[]{"callBack", "needUI", "ctx", "attributes"}, new Object[]{callBack, Boolean.valueOf(needUI), ctx, attributes});
		startLoginTask(callBack, needUI, ctx, attributes, true);
	}
	
	/**
	 * Shared body of the three login starters; a null callback makes it do nothing. Without
	 * initialization, the adapter gets -10801099 at once. Otherwise the login runs on a fresh
	 * thread, so the caller does not block on it.
	 */
	private static void startLoginTask(LoginCallback callBack, boolean needUI, Context ctx, String attributes, boolean showProgress) {
		if (callBack != null) {
			LoginCallback listener = new LoginCallbackAdapter(callBack);
			if (!LoginState.isInitialized()) {
				listener.onLoginResult(-10801099, getErrorMessage(-10801099), null);
			} else {
				// Action 15 is set by startAutoLoginTask. Leaving it and its start time untouched
				// keeps an auto-login in progress from being relabelled as action 40.
				if (LoginState.currentAction != 15) {
					LoginState.currentAction = 40;
					LoginState.markStart();
				}
	
				// 异步执行处理逻辑
				(new Thread(new AutoLoginRunnable(ctx, showProgress, listener, needUI, attributes))).start();
			}
		}
	}
	
	/**
	 * The stored app id is read before it is overwritten. The previously stored id therefore
	 * becomes the client id, and the caller's appId becomes the new app id.
	 */
	private static void startLoginWithAccount(LoginCallback callBack, boolean needUI, String appId, Context ctx, String attributes) {
		Object[] params = new Object[]{callBack, Boolean.valueOf(needUI), ctx, attributes};
	    String[] names = new String[]{"callBack", "needUI", "ctx", "attributes"};
	    EventLog.record(EventLog.loginEvent, EventLog.apiSource, needUI, names, params);
	    String loadedAppId = AppConfig.loadAppId(ctx);
	    AppConfig.setClientId(loadedAppId);
	    AppConfig.setAppId(appId);
	    startLoginTask(callBack, needUI, ctx, attributes, true);
	}

	/**
	 * Same as startLoginAsync, except that it records its own UI-login event and turns the
	 * progress flag off.
	 */
	private static void startLoginWithUi(LoginCallback callBack, boolean needUI, Context ctx, String attributes) {
		Object[] params = new Object[]{callBack, Boolean.valueOf(needUI), ctx, attributes};
	    String[] names = new String[]{"callBack", "needUI", "ctx", "attributes"};
	    EventLog.record(EventLog.uiLoginEvent, EventLog.apiSource, needUI, names, params);
	    startLoginTask(callBack, needUI, ctx, attributes, false);
	}
	
	/**
	 * Relates a mobile number to the guid under action 80. Without initialization it returns
	 * without starting a task.
	 */
	private static void startSmsRequest(FinishListener callBack, String guid, boolean needUI, Context ctx) {
		if (callBack != null) {
			if (!LoginState.isInitialized()) {
				getErrorMessage(-10801099);
			} else {
				LoginState.markStart();
				LoginState.currentAction = 80;
				(new RelateUserMobileTask(guid, ctx, needUI, callBack)).execute(new String[0]);
			}
		}
	}
	
	/**
	 * Starts a password reset for the given mobile under action 70. markStart runs first, so the
	 * timing covers the whole task.
	 */
	private static void startGuidRequest(FinishListener callBack, String mobile, String newPassword, boolean needUI,Context ctx) {
		if(callBack != null) {
			if(!LoginState.isInitialized()) {
				getErrorMessage(-10801099);
			} else {
				LoginState.markStart();
				LoginState.currentAction = 70;
				(new ResetPwdTask(mobile, newPassword, callBack, needUI, ctx)).execute(new String[0]);
			}
		}

	}

	/**
	 * Uses the stored mobile number instead of a passed one. If none is stored, onFinish is called
	 * at once and no task starts.
	 */
	private static void startGuidRequestByPhone(FinishListener callBack, String newPassword, boolean needUI, Context ctx) {
		if(callBack != null) {
			if(!LoginState.isInitialized()) {
				getErrorMessage(-10801099);
			} else {
				String mobile = ConfigUtil.getMobileNumber(ctx);
				if(StringUtil.isEmpty(mobile)) {
					getErrorMessage(-10801104);
					callBack.onFinish();
				} else {
					LoginState.markStart();
					LoginState.currentAction = 70;
					(new ResetPwdTask(mobile, newPassword, callBack, needUI, ctx)).execute(new String[0]);
				}
			}
		}

	}

	/**
	 * Runs an InstalledAppCheckTask straight away, with no initialization or null check.
	 */
	private static void startTokenTask(StartListener callBack, Context ctx) {
	    (new InstalledAppCheckTask(callBack, ctx)).execute(new String[0]);
	}
	
	/**
	 * Shows the verify-code dialog for uuid s through CountryCodeUtil, under action 60 unless
	 * action 15 is active. Unlike the mobile starters, it does not reset the start time.
	 */
	private static void startRegisterCallback(DialogCallback callBack, Context ctx, String s) {
		EventLog.record(EventLog.validateEvent, EventLog.apiSource, true, new String[]{"callBack", "ctx", "uuid"}, new Object[]{callBack, ctx, s});
		if (callBack != null) {
			DialogCallback listener = new CallbackWrapper(callBack);
			if (!LoginState.isInitialized()) {
				listener.onDialogResult(-10801099, getErrorMessage(-10801099), null, null);
			} else {
				if (LoginState.currentAction != 15) {
					LoginState.currentAction = 60;
				}
	
				CountryCodeUtil.postDialogMessage(ctx, listener, s);
			}
		}
	}
	
	/**
	 * Custom mobile login without UI; isCustom is true, so the action becomes 63.
	 */
	private static void startMobileLogin(DialogCallback callBack, String phone, Context ctx, String attributes) {
		startMobileLoginTask(callBack, phone, false, ctx, true, attributes);
	}
	
	/**
	 * Custom, UI-less validation; isCustom is true, which selects action 63.
	 */
	private static void startValidateLogin(DialogCallback callBack, String uuid, String validateCode, Context ctx) {
	      startValidateLoginTask(callBack, uuid, validateCode, ctx, false, true);
	   }

	   /**
	    * Non-custom validation with the UI chosen by the caller, under action 60.
	    */
	   private static void startValidateLoginUi(DialogCallback callBack, String uuid, String validateCode, Context ctx, boolean needUI) {
	      startValidateLoginTask(callBack, uuid, validateCode, ctx, needUI, false);
	   }

	   /**
	    * Records the call, then either reports -10801099 or runs DirectLoginTask with the same
	    * isCustom flag that picked the action.
	    */
	   private static void startValidateLoginTask(DialogCallback callBack, String uuid, String validateCode, Context ctx, boolean needUI, boolean isCustom) {
		   Object[] params = new Object[]{callBack, ctx, uuid, validateCode, Boolean.valueOf(needUI)};
		   String[] names = new String[]{"callBack", "ctx", "uuid", "validateCode", "needUI"};
		   EventLog.record(EventLog.validateEvent, EventLog.apiSource, needUI, names, params);
		   if(callBack != null) {
			   DialogCallback listener = new CallbackWrapper(callBack);
			   if(!LoginState.isInitialized()) {
		               String errMsg = getErrorMessage(-10801099);
		               listener.onDialogResult(-10801099, errMsg, null, null);
		         } else {
	               if(LoginState.currentAction != 15) {
	                  if(isCustom) {
	                     LoginState.currentAction = 63;
	                  } else {
	                     LoginState.currentAction = 60;
	                  }
	               }

	               (new DirectLoginTask(ctx, needUI, validateCode, uuid, listener, isCustom)).execute(new String[0]);
	            }
	      }
   }

   private static void startMobileLoginUi(DialogCallback callBack, String mobileNum, boolean needUI, Context ctx, String attributes) {
      startMobileLoginTask(callBack, mobileNum, needUI, ctx, false, attributes);
   }

   /**
    * Outside auto-login it picks action 63 for custom calls and 60 otherwise and marks the start.
    * CustomMobileLoginTask receives the same isCustom flag, so the task and the action agree.
    */
   private static void startMobileLoginTask(DialogCallback callBack, String mobileNum, boolean needUI, Context ctx, boolean isCustom, String attributes) {
      Object[] params = new Object[]{callBack, mobileNum, Boolean.valueOf(needUI), ctx, attributes};
      String[] names = new String[]{"callBack", "mobileNum", "needUI", "ctx", "attributes"};
      EventLog.record(EventLog.mobileLoginEvent, EventLog.apiSource, needUI, names, params);
      if(callBack != null) {
         DialogCallback listener = new CallbackWrapper(callBack);
         int errCode;
         String errMsg;
         if(!LoginState.isInitialized()) {
            errCode = -10801099;
            errMsg = getErrorMessage(errCode);
            listener.onDialogResult(errCode, errMsg, null, null);
         } else {
            if(LoginState.currentAction != 15) {
               if(isCustom) {
                  LoginState.currentAction = 63;
               } else {
                  LoginState.currentAction = 60;
               }

               LoginState.markStart();
            }

            ConfigUtil.getImsi(ctx);
            (new CustomMobileLoginTask(listener, ctx, needUI, mobileNum, isCustom, attributes)).execute(new String[0]);
         }
      }

   }

   /**
    * Opens the country-code verify dialog after checking initialization and the network, under
    * action 60 unless action 15 is active.
    */
   private static void startCountryListCallback(DialogCallback callBack, boolean showCountryList, Context ctx, String attributes) {
      Object[] params = new Object[]{callBack, Boolean.valueOf(showCountryList), ctx, attributes};
      String[] names = new String[]{"callBack", "showCountryList", "ctx", "attributes"};
      EventLog.record(EventLog.mobileLoginEvent, EventLog.apiSource, true, names, params);
      if(callBack != null) {
         DialogCallback listener = new CallbackWrapper(callBack);
         int errCode;
         String errMsg;
         if(!LoginState.isInitialized()) {
            errCode = -10801099;
            errMsg = getErrorMessage(errCode);
            listener.onDialogResult(errCode, errMsg, null, null);
         } else {
            String networkType = NetworkInfo2.getNetworkType(ctx);
            // An empty network type means -10801309 if a connection is still reported, and
            // -10801303 if not. The same two-code check recurs in the auto-login, logout and
            // account starters, and in every case the callback gets the code and no work starts.
            if(StringUtil.isEmpty(networkType)) {
               boolean connected = NetworkInfo2.isNetworkConnected(ctx);
               if(connected) {
                  int code = -10801309;
                  String message = getErrorMessage(code);
                  listener.onDialogResult(code, message, null, null);
               } else {
                  int code = -10801303;
                  String message = getErrorMessage(code);
                  listener.onDialogResult(code, message, null, null);
               }
            } else {
               if(LoginState.currentAction != 15) {
                  LoginState.currentAction = 60;
                  LoginState.markStart();
               }

               ConfigUtil.getImsi(ctx);
               CountryCodeUtil.postVerifyDialog(listener, showCountryList, ctx, true, "", attributes);
            }
         }
      }

   }

   /**
    * Fetches the device's mobile number under action 90, which sendLoginFeedback skips.
    */
   private static void startSmsTask(CancelListener callBack, boolean needUI, Context ctx, String attributes) {
	   if (callBack != null) {
		   if (!LoginState.isInitialized()) {
			   getErrorMessage(-10801099);
		   } else {
			   LoginState.markStart();
			   LoginState.currentAction = 90;
			   // A mobile number already stored leaves nothing to fetch, so onCancel is called
			   // directly instead of running GetMobileNumTask. Action 90 has already been set on
			   // this path too.
			   if (!StringUtil.isEmpty(ConfigUtil.getMobileNumber(ctx))) {
				   getErrorMessage(0);
				   callBack.onCancel();
			   } else {
				   (new GetMobileNumTask(ctx, needUI, callBack, attributes)).execute(new String[0]);
			   }
		   }
	   }
   }

   /**
    * Fetches user info under action 45. Unlike most starters, it records the event only when the
    * callback is non-null.
    */
   private static void startUserInfoTask(ShareResultListener callBack, boolean needUI, Context ctx, String attributes) {
	   if (callBack != null) {
		   Object[] params = new Object[]{callBack, Boolean.valueOf(needUI), ctx, attributes};
		   String[] names = new String[]{"callBack", "needUI", "ctx", "attributes"};
		   EventLog.record(EventLog.userInfoEvent, EventLog.apiSource, needUI, names, params);
		   ShareResultListener listener = new LoggingCallbackWrapper(callBack);
		   if (!LoginState.isInitialized()) {
			   int errCode = -10801099;
			   String errMsg = getErrorMessage(errCode);
			   listener.onShareResult(errCode, errMsg, null);
		   } else {
			   LoginState.currentAction = 45;
			   LoginState.markStart();
			   (new UserInfoTask(ctx, needUI, listener, attributes)).execute(new String[0]);
		   }
	   }
   }

   /**
    * The only starter that sets action 15, which the other starters check so they don't overwrite
    * it while this flow runs. After the initialization and network checks, MobileAutoLoginRunnable
    * runs on its own thread with the wrapped callback.
    */
   private static void startAutoLoginTask(ShareDoneListener callBack, boolean needUI, int tryMobileLoginTimes, boolean tryCustomMobileLogin, boolean showCountryList, Context ctx, String attributes) {
	   Object[] params = new Object[]{callBack, Boolean.valueOf(needUI), Integer.valueOf(tryMobileLoginTimes), Boolean.valueOf(tryCustomMobileLogin), Boolean.valueOf(showCountryList), ctx, attributes};
	   String[] names = new String[]{"callBack", "needUI", "tryMobileLoginTimes", "tryCustomMobileLogin", "showCountryList", "ctx", "attributes"};
	   EventLog.record(EventLog.autoLoginEvent, EventLog.apiSource, needUI, names, params);
	   if(callBack != null) {
		   ShareDoneWrapper wrapper = new ShareDoneWrapper(callBack);
		   boolean initialized = LoginState.isInitialized();
		   if(!initialized) {
			   int errCode = -10801099;
			   String errMsg = getErrorMessage(errCode);
			   wrapper.onShareDone(errCode, errMsg, null, null);
		   } else {
			   String networkType = NetworkInfo2.getNetworkType(ctx);
			   if(StringUtil.isEmpty(networkType)) {
				   boolean connected = NetworkInfo2.isNetworkConnected(ctx);
				   if(connected) {
					   int code = -10801309;
					   String message = getErrorMessage(code);
					   wrapper.onShareDone(code, message, null, null);
				   } else {
					   int code = -10801303;
					   String message = getErrorMessage(code);
					   wrapper.onShareDone(code, message, null, null);
				   }
			   } else {
				   // markStart runs before the action is set, so startTime marks the start of the
				   // whole auto-login.
				   LoginState.markStart();
				   LoginState.currentAction = 15;
				   Thread worker = new Thread(new MobileAutoLoginRunnable(ctx, tryCustomMobileLogin, wrapper, needUI, showCountryList, attributes));
				   worker.start();
			   }
		   }
	   }

   }

   /**
    * Logout with a callback, under action 33 unless action 15 is active. The event is recorded
    * with needUI false and null attributes because this entry point takes neither.
    */
   private static void startLogoutTask(ShareFailedListener callBack, Context ctx) {
	   if (callBack != null) {
		   Object[] params = new Object[]{callBack, Boolean.valueOf(false), ctx, null};
		   String[] names = new String[]{"callBack", "needUI", "ctx", "attributes"};
		   EventLog.record(EventLog.logoutEvent, EventLog.apiSource, false, names, params);
		   ShareFailedListener listener = new LoginCallbackWrapper(callBack);
		   if (!LoginState.isInitialized()) {
			   int errCode = -10801099;
			   String errMsg = getErrorMessage(errCode);
			   listener.onShareFailed(errCode, errMsg, null);
		   } else {
			   String ntw = NetworkInfo2.getNetworkType(ctx);
			   if (StringUtil.isEmpty(ntw)) {
				   if (NetworkInfo2.isNetworkConnected(ctx)) {
					   int errCode = -10801309;
					   String errMsg = getErrorMessage(errCode);
					   listener.onShareFailed(errCode, errMsg, null);
				   } else {
					   int errCode = -10801303;
					   String errMsg = getErrorMessage(errCode);
					   listener.onShareFailed(errCode, errMsg, null);
				   }
	
			   } else {
				   if (LoginState.currentAction != 15) {
					   LoginState.currentAction = 33;
					   LoginState.markStart();
				   }
	
				   (new LogoutWithCallbackTask(ctx, listener, false, null)).execute(new String[0]);
			   }
		   }
	   }
	}

	/**
	 * Account login through LoginNotifier under action 50. Unlike the guarded starters, it
	 * overwrites action 15 and does not call markStart.
	 */
	private static void startAccountTask(ShareTaskCallback callBack, Context ctx, String attributes) {
	   if (callBack != null) {
		   Object[] params = new Object[]{callBack, ctx, attributes};
		   String[] names = new String[]{"callBack", "ctx", "attributes"};
		   EventLog.record(EventLog.accountLoginEvent, EventLog.apiSource, true, names, params);
		   ShareTaskCallback listener = new LoggingListenerWrapper(callBack);
		   if (!LoginState.isInitialized()) {
			   int errCode = -10801099;
			   String errMsg = getErrorMessage(errCode);
			   listener.onUploadResult(errCode, errMsg, null);
		   } else {
			   String ntw = NetworkInfo2.getNetworkType(ctx);
			   if (StringUtil.isEmpty(ntw)) {
				   if (NetworkInfo2.isNetworkConnected(ctx)) {
					   listener.onUploadResult(-10801309, getErrorMessage(-10801309), null);
				   } else {
					   listener.onUploadResult(-10801303, getErrorMessage(-10801303), null);
				   }
	
			   } else {
				   LoginState.currentAction = 50;
				   ConfigUtil.getImsi(ctx);
				   LoginNotifier.postCallback(listener, ctx, true, true, attributes);
			   }
		   }
	   }
   }

   /**
    * Logs in by user id and password under action 50, with autologin on and no UI. markStart
    * precedes the action change, so the timing covers the task.
    */
   private static void startUserLogin(ShareTaskCallback callBack, String userId, String password, Context ctx) {
	   Object[] params = new Object[]{callBack, ctx, null, userId, password, Boolean.valueOf(true), Boolean.valueOf(false)};
	   String[] names = new String[]{"callBack", "ctx", "attributes", "userId", "password", "autologin", "needUI"};
	   EventLog.record(EventLog.accountLoginEvent, EventLog.apiSource, false, names, params);
   
	   if (callBack != null) {
		   ShareTaskCallback listener = new LoggingListenerWrapper(callBack);
		   if (!LoginState.isInitialized()) {
			   listener.onUploadResult(-10801099, getErrorMessage(-10801099), null);
		   } else {
			   LoginState.markStart();
			   LoginState.currentAction = 50;
			   ConfigUtil.getImsi(ctx);
			   (new ServiceLoginTask(ctx, false, listener, false, false, true, new PtLoginService(userId, password, false, ctx, null, true))).execute(new String[0]);
		   }
	   }
	}

	/**
	 * Login by guid and password. Neither the action nor the start time changes here, so both keep
	 * whatever the last flow set. The (byte) cast fixes the last constructor argument's static
	 * type for overload resolution.
	 */
	private static void startGuidLogin(ShareTaskCallback callBack, String guid, String password, Context ctx, boolean needUI, boolean autologin) {
	   Object[] params = new Object[]{callBack, ctx, guid, password, Boolean.valueOf(autologin), Boolean.valueOf(needUI)};
	   String[] names = new String[]{"callBack", "ctx", "guid", "password", "autologin", "needUI"};
	   EventLog.record(EventLog.guidLoginEvent, EventLog.apiSource, needUI, names, params);
	   if(callBack != null) {
		   ShareTaskCallback listener = new LoggingListenerWrapper(callBack);
		   if(!LoginState.isInitialized()) {
               listener.onUploadResult(-10801099, getErrorMessage(-10801099), null);
         } else {
            (new ServiceLoginTask(ctx, needUI, listener, false, true, autologin, new PtLoginService(guid, password, needUI, ctx, "", autologin, (byte) 0))).execute(new String[0]);
         }
      }

   }

   /**
    * Same as startGuidLogin but with several passwords. They are joined only for the event record,
    * while the array itself goes to PtLoginService, and the task's fourth flag is true here.
    */
   private static void startGuidsLogin(ShareTaskCallback callBack, String guid, String[] passwords, Context ctx, boolean needUI, boolean autologin) {
	    Object[] params = new Object[]{callBack, ctx, guid, StringUtil.join(passwords), Boolean.valueOf(autologin), Boolean.valueOf(needUI)};
	    String[] names = new String[]{"callBack", "ctx", "guid", "password", "autologin", "needUI"};
	    EventLog.record(EventLog.guidsLoginEvent, EventLog.apiSource, needUI, names, params);
	    if (callBack != null) {
	          ShareTaskCallback listener = new LoggingListenerWrapper(callBack);
	          if (!LoginState.isInitialized()) {
	                listener.onUploadResult(-10801099, getErrorMessage(-10801099), null);
	          } else {
	                (new ServiceLoginTask(ctx, needUI, listener, true, false, autologin, new PtLoginService(guid, passwords, needUI, ctx, "", autologin))).execute(new String[0]);
	          }
	    }
	 }

   /**
    * Checks whether a user name exists. A null context, an empty name or missing initialization
    * stops the method before any task runs.
    */
   private static void startUnbindTask(LoginListener listener, String userName, Context ctx) {
      if(listener != null) {
         if(ctx == null || StringUtil.isEmpty(userName)) {
            getErrorMessage(-10801023);
         } else if(!LoginState.isInitialized()) {
            getErrorMessage(-10801099);
         } else {
            LoginState.markStart();
            (new UsernameExistTask(listener, userName, ctx)).execute(new String[0]);
         }
      }

   }

   /**
    * BindTask runs only when ctx, userName and password are all present and LoginState is
    * initialized.
    */
   private static void startBindTask(LogoutListener listener, String userName, String password, Context ctx) {
      if(listener != null) {
         if(ctx == null || StringUtil.isEmpty(userName) || StringUtil.isEmpty(password)) {
            getErrorMessage(-10801023);
         } else if(!LoginState.isInitialized()) {
            getErrorMessage(-10801099);
         } else {
            LoginState.markStart();
            (new BindTask(listener, userName, password, ctx)).execute(new String[0]);
         }
      }

   }

   /**
    * Stores the argument as AppConfig's app id.
    */
   private static void setUserKey(String arg) {
	   AppConfig.setAppId(arg);
   }

   /**
    * Returns true only when an IMSI is stored, the device has telephony, the SIM is ready and SMS
    * can be sent or received. Any exception during these checks also yields true.
    */
   private static boolean isLoggedIn(Context ctx) {
      boolean result = false;

      try {
         if(!StringUtil.isEmpty(ConfigUtil.getImsi(ctx)) && PhoneNumberUtil.hasTelephony(ctx) && PhoneNumberUtil.isSimReady(ctx)
               && (PhoneNumberUtil.canSendSms(ctx) || PhoneNumberUtil.canReceiveSms(ctx))) {
            result = true;
         }
      } catch (Exception e) {
         Logger.logError("OpenAPI", "e", e);
         result = true;
      }

      return result;
   }

   /**
    * Accepts only 0 or 1, and any other value leaves every WoaConfig field unchanged. Each
    * environment owns two consecutive host slots, so env 1 gives primary index 2 and secondary
    * index 3. The path, database, prefix and data-file names come from their arrays at the env
    * index.
    */
   private static void setEnvironment(int env) {
	      if(env >= 0 && env <= 1) {
	    	  WoaConfig.envIndex = env;
	         WoaConfig.primaryHostIndex = WoaConfig.envIndex * 2 + 0;
	         WoaConfig.secondaryHostIndex = WoaConfig.envIndex * 2 + 1;
	         WoaConfig.basePath = WoaConfig.basePaths[WoaConfig.envIndex];
	         WoaConfig.dbFileName = WoaConfig.dbFileNames[WoaConfig.envIndex];
	         WoaConfig.appPrefix = WoaConfig.appPrefixes[WoaConfig.envIndex];
	         WoaConfig.dataFileName = WoaConfig.dataFileNames[WoaConfig.envIndex];
	      }

	   }

	/**
	 * Login by guid and code; the char '\0' argument fixes the static type used to pick the
	 * PtLoginService constructor.
	 */
	private static void startCodeLogin(ShareTaskCallback callBack, String guid, String code, Context ctx, boolean needUI, boolean autologin) {
	    Object[] params = new Object[]{callBack, ctx, guid, code, Boolean.valueOf(autologin), Boolean.valueOf(needUI)};
	    String[] names = new String[]{"callBack", "ctx", "guid", "code", "autologin", "needUI"};
	    EventLog.record(EventLog.codeLoginEvent, EventLog.apiSource, needUI, names, params);
	    if (callBack != null) {
	          ShareTaskCallback listener = new LoggingListenerWrapper(callBack);
	          if (!LoginState.isInitialized()) {
	                listener.onUploadResult(-10801099, getErrorMessage(-10801099), null);
	          } else {
	                (new ServiceLoginTask(ctx, needUI, listener, false, true, autologin, new PtLoginService(guid, code, needUI, ctx, "", autologin, '\0'))).execute(new String[0]);
	          }
	    }
	 }

   /**
    * Stores the argument as the area id.
    */
   private static void setUserName(String arg) {
	   AppConfig.setAreaId(arg);
   }

   /**
    * Returns false when login type two applies, or when both a session token and login info are
    * stored; otherwise it returns true. An exception also yields true.
    */
   private static boolean isNotLoggedIn(Context ctx) {
      boolean result = false;

      try {
         if(!LoginState.isLoginTypeTwo(ctx) && (StringUtil.isEmpty(ConfigUtil.getSessionToken(ctx)) || ConfigUtil.getLoginInfo(ctx) == null)) {
            result = true;
         }
      } catch (Exception e) {
         Logger.logError("OpenAPI", "e", e);
         result = true;
	  }
	  
      return result;
   }

   /**
    * Clears LoginState and restarts its timer, then reloads the log switch. It then runs
    * LogoutTask in the background and sends an action-10 report at once, without waiting for the
    * task.
    */
   private static void logout(Context ctx) {
      LoginState.reset();
      LoginState.markStart();
	  AppConfig.initLogSwitch(ctx);
      LogoutTask task = new LogoutTask(ctx);
      task.execute(new String[0]);
      ReportLauncher.sendReportNow(ctx, new ReportRecord(ctx, 10, "0", 0L, 0, 0L, 1));
   }

   /**
    * Stores the argument as the channel id.
    */
   private static void setUserId(String arg) {
      AppConfig.setChannelId(arg);
   }

   /**
    * Copies each country code's key and value into an insertion-ordered map, and returns an empty
    * map rather than null when there are no codes. A repeated key keeps its first position but
    * takes the later value.
    */
   private static Map getLoginAccounts(Context ctx) {
      LinkedHashMap accounts = new LinkedHashMap(0);
      if(LoginConfig.getCountryCodes(ctx) != null) {
         for (CountryCode code : (List<CountryCode>) LoginConfig.getCountryCodes(ctx)) {
            accounts.put(code.getKey(), code.getValue());
         }
      }

      return accounts;
   }

   /**
    * Stores the argument as the product id.
    */
   private static void setUserMobile(String arg) {
      AppConfig.setProductId(arg);
   }

   /**
    * Once LoginState is initialized, starts cache cleanup and sends an action-65 report with the
    * current time.
    */
   private static void reportLoginState(Context ctx) {
	   if (LoginState.isInitialized()) {
		   CacheCleanupTask task = new CacheCleanupTask(ctx);
		   task.execute(new String[0]);
		   // The first matching check decides the type: 1, 2 or 3, or -1 if none match.
		   int loginType = -1;
		   if(LoginState.isLoginTypeOne(ctx)) {
			  loginType = 1;
		   } else if(LoginState.isLoginTypeTwo(ctx)) {
			  loginType = 2;
		   } else if(LoginState.isLoginTypeThree(ctx)) {
			  loginType = 3;
		   }
	
		   ReportRecord record = new ReportRecord(ctx, 65, "0", System.currentTimeMillis(), loginType, 0L, 0);
		   ReportLauncher.sendReportNow(ctx, record);
	   }
	}
}
