/*
 * Fetches a screen configuration and launches the matching on-screen action. Each constructor
 * keeps the activity and starts a GetScreenThread with a request, passing this object as the
 * callback. The request is built from the activity, optionally with a tag, or supplied by the
 * caller. callbackMethod stores the response and, on a successful one, picks an action builder by
 * config type and sub type, wraps it in an ActionController and starts it. responseError leaves
 * everything unchanged.
 */
package com.braroto.core;

import android.app.Activity;
import android.util.Log;

import com.braroto.core.bucstracks.beans.Request.CheckScreenReq;
import com.braroto.core.bucstracks.beans.Request.IBean;
import com.braroto.core.bucstracks.beans.Response.CheckScreenRes;
import com.braroto.core.bucstracks.controller.databean.InDataBeanActivityScreen;
import com.braroto.core.bucstracks.screenclasses.CallbackInt;
import com.braroto.core.bucstracks.screenclasses.GetScreenThread;
import com.braroto.core.bucstracks.starter.controller.ActionController;
import com.braroto.core.bucstracks.starter.controller.ActionIntroNative;
import com.braroto.core.bucstracks.starter.controller.ActionIntroVideo;
import com.braroto.core.bucstracks.starter.controller.ActionIntroWeb;
import com.braroto.core.bucstracks.starter.controller.ActionOverlayNative;
import com.braroto.core.bucstracks.starter.controller.ActionOverlayWeb;
import com.braroto.core.bucstracks.starter.controller.ActionSlider;

public  abstract class ScreenMaster implements CallbackInt {

    private final static String TAG = ScreenMaster.class.getSimpleName();
    /**
     * Holds the latest response; it is null until the callback or the setter assigns it, and it is
     * assigned even when the response reports an error.
     */
    CheckScreenRes checkScreenRes = null;
    Activity activity;
    /**
     * Set by callbackMethod when the type and sub type match a branch; left as it was otherwise.
     */
    ActionController actionController;

    public ScreenMaster(Activity activity, String tag) {

        this.activity = activity;
        CheckScreenReq checkScreenReq = CheckScreenReq.newInstance(activity, tag);
        // Only the application context goes to the worker thread; the activity itself is kept here
        // for building the action.
        new Thread(new GetScreenThread(activity.getApplicationContext(), checkScreenReq, this)).start();
    }

    public ScreenMaster(Activity activity) {

        this.activity = activity;
        CheckScreenReq checkScreenReq = CheckScreenReq.newInstance(activity);
        new Thread(new GetScreenThread(activity.getApplicationContext(), checkScreenReq, this)).start();
    }

    public ScreenMaster(Activity activity,  IBean iBeanRequest) {

        this.activity = activity;
        new Thread(new GetScreenThread(activity.getApplicationContext(), iBeanRequest, this)).start();
    }


    public CheckScreenRes getCheckScreenRes() {
        return checkScreenRes;
    }

    public void setCheckScreenRes(CheckScreenRes checkScreenRes) {
        this.checkScreenRes = checkScreenRes;
    }

    @Override
    public void callbackMethod(CheckScreenRes scType) {

        checkScreenRes = scType;

        // Success needs an error object with code 0 plus a non-null result, config and type; e.g.
        // code 1, or a config without a type, starts nothing.
        if ((scType != null) && (scType.getError() != null) && (scType.getError().getCode() == 0) &&
                (scType.getResult()) != null && (scType.getResult().getConfig()) != null &&
                (scType.getResult().getConfig().getType()) != null) {


            String type = scType.getResult().getConfig().getType();

            // Type and sub type are compared with the enum names ignoring case, so "overlay"
            // matches OVERLAY.
            if (type.equalsIgnoreCase(InDataBeanActivityScreen.TYPE_SCREEN_BEAN.OVERLAY.toString())) {

                // An OVERLAY config without an overlay object or sub type matches nothing. INTRO
                // needs an intro object.
                String subType = scType.getResult().getConfig().getOverlay() == null ? null : scType.getResult().getConfig().getOverlay().getSubType();

                if (subType != null && subType.equalsIgnoreCase(InDataBeanActivityScreen.SUB_TYPE_SCREEN_BEAN.NATIVE.toString())) {

                    actionController = new ActionController(ActionOverlayNative.buildInstance(activity, scType));

                } else if (subType != null && subType.equalsIgnoreCase(InDataBeanActivityScreen.SUB_TYPE_SCREEN_BEAN.WEB.toString())) {

                    actionController = new ActionController(ActionOverlayWeb.buildInstance(activity, scType));
                }

            } else if (type.equalsIgnoreCase(InDataBeanActivityScreen.TYPE_SCREEN_BEAN.INTRO.toString())) {

                // Intro reads getSub_type where overlay reads getSubType; a null sub type matches
                // no branch.
                String subType = scType.getResult().getConfig().getIntro().getSub_type();

                if (subType != null && subType.equalsIgnoreCase(InDataBeanActivityScreen.SUB_TYPE_SCREEN_BEAN.NATIVE.toString())) {

                    actionController = new ActionController(ActionIntroNative.buildInstance(activity, scType));

                } else if (subType != null && subType.equalsIgnoreCase(InDataBeanActivityScreen.SUB_TYPE_SCREEN_BEAN.WEB.toString())) {

                    actionController = new ActionController(ActionIntroWeb.buildInstance(activity, scType));
                } else if (subType != null && subType.equalsIgnoreCase(InDataBeanActivityScreen.SUB_TYPE_SCREEN_BEAN.VIDEO.toString())) {

                    actionController = new ActionController(ActionIntroVideo.buildInstance(activity, scType));
                }
            } else if (type.equalsIgnoreCase(InDataBeanActivityScreen.TYPE_SCREEN_BEAN.SLIDER.toString())) {

                // SLIDER has no sub type check.
                actionController = new ActionController(ActionSlider.buildInstance(activity, scType));
            }


            if (actionController != null) {

                actionController.startAction();

            }

        }

    }

    /**
     * Errors from the fetch are only logged with empty text; checkScreenRes and the controller
     * stay as they were.
     */
    @Override
    public void responseError(String msg, int code) {
        Log.i("","");
    }

}
