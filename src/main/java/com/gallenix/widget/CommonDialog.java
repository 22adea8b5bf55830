/*
 * Builds and shows a custom two-button alert dialog. A private static create method constructs the
 * dialog, and the constructor inflates the layout and looks up its views; create then fills in the
 * title, message and buttons. The public createStringDialog and createIntDialog entry points then
 * call show(). The content view is attached only in onCreate, after those setters have configured
 * the inflated views, at 80% of the screen width. Empty texts hide the matching view or divider,
 * and clicking a visible button runs its listener and then dismisses the dialog.
 */
package com.gallenix.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.lang.reflect.Method;

public class CommonDialog extends AlertDialog {
    private View rootView;
    /**
     * Activity used for inflating the layout, measuring the screen and resolving the resource id
     * in setCancel.
     */
    private Activity context;
    private TextView title;
    private TextView msg;
    private LinearLayout bottomLl;
    private RelativeLayout topRl;
    private View verticalLine;
    private TextView cancel;
    private TextView confirm;
    /**
     * Pixel width given to the content view in onCreate, computed once in initView.
     */
    private int deviceW;
    private View titleBototmHorizontalLine;
    private View msgBototmHorizontalLine;

    /**
     * outSideCancel goes to setCancelable, which controls cancelling with the back key; the second
     * flag only controls cancelling by touching outside the dialog.
     */
    protected CommonDialog(Activity activity, boolean outSideCancel, boolean setCanceledOnTouchOutside) {
        super(activity, R.style.common_dialog);//背景透明的样式
        this.context = activity;
        initView(outSideCancel, setCanceledOnTouchOutside);
    }

    private void initView(boolean outSideCancel, boolean setCanceledOnTouchOutside) {

        // Example: a 1080 px wide screen gives (int) (1080 * 0.8) = 864. If getScreenSize reports
        // 0, the width becomes 0.
        deviceW = (int) (getScreenSize(context)[0] * 0.8);
        this.setCancelable(outSideCancel);
        this.setCanceledOnTouchOutside(setCanceledOnTouchOutside);

        // Inflated without a parent, so no parent layout params apply; the width and height are
        // supplied later in onCreate.
        rootView = LayoutInflater.from(context).inflate(R.layout.commondialog, null);

        title = (TextView) rootView.findViewById(R.id.common_dialog_title_tv);
        titleBototmHorizontalLine = rootView.findViewById(R.id.title_bottom_horizontal_line);
        msgBototmHorizontalLine = rootView.findViewById(R.id.message_bottom_horizontal_line);
        msg = (TextView) rootView.findViewById(R.id.common_dialog_message_tv);
        confirm = (TextView) rootView.findViewById(R.id.common_dialog_confirm_tv);
        cancel = (TextView) rootView.findViewById(R.id.common_dialog_cancel_tv);
        bottomLl = (LinearLayout) rootView.findViewById(R.id.common_dialog_bottom_ll);
        topRl = (RelativeLayout) rootView.findViewById(R.id.common_dialog_top_rl);
        verticalLine = rootView.findViewById(R.id.common_dialog_vertical_line);
        // Lets a long message scroll inside its TextView instead of growing the dialog past the
        // screen.
        msg.setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Width is the precomputed deviceW, height wraps the content, weight 0.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(deviceW, LinearLayout.LayoutParams.WRAP_CONTENT, 0.0f);
        setContentView(rootView, params);
    }

    private void setDialogTitle(CharSequence text) {
        // An empty title hides only the divider beneath it; the title TextView itself keeps
        // whatever the layout gave it.
        if (text == null || "".equals(text)) {
            if (titleBototmHorizontalLine != null) {
                titleBototmHorizontalLine.setVisibility(View.GONE);
            }
            return;
        }
        if (title != null) {
            title.setText(text);
        }
    }

    /**
     * An empty message hides both the message view and its divider.
     */
    private void setDialogMessage(CharSequence text) {
        if (text == null || "".equals(text)) {
            if (msg != null) {
                msg.setVisibility(View.GONE);
            }
            if (msgBototmHorizontalLine != null) {
                msgBototmHorizontalLine.setVisibility(View.GONE);
            }
            return;
        }
        if (msg != null) {
            msg.setText(text);
        }
    }

    private void setDialogButtons(String btnConfirmText, final View.OnClickListener onConfirmListener, String btnCancelText, final View.OnClickListener onCancelListener) {
        // Three cases: no button texts hides the whole button bar, two texts fill both buttons,
        // and exactly one text is handled by the single-button branch.
        if (isEmpty(btnConfirmText) && isEmpty(btnCancelText)) {
            //两个按钮都为空
            if (bottomLl != null) {
                bottomLl.setVisibility(View.GONE);
            }
            if (msgBototmHorizontalLine != null) {
                msgBototmHorizontalLine.setVisibility(View.GONE);
            }
        } else if (isNotEmpty(btnConfirmText) && isNotEmpty(btnCancelText)) {
            setDialogButton(BUTTON_POSITIVE, btnConfirmText, onConfirmListener);
            setDialogButton(BUTTON_NEGATIVE, btnCancelText, onCancelListener);
        } else {
            //两个按钮只有1个存在
            verticalLine.setVisibility(View.GONE);

            setDialogButton(BUTTON_POSITIVE, null, null);

            if (btnConfirmText == null || "".equals(btnConfirmText)) {
                setDialogButton(BUTTON_NEGATIVE, btnCancelText, onCancelListener);
            } else {
                setDialogButton(BUTTON_NEGATIVE, btnConfirmText, onConfirmListener);
            }

        }
    }

    /**
     * Set the text and click listener of a dialog button, or hide the button
     * when the text is empty. Clicking the button also dismisses the dialog.
     *
     * @param whichButton    Which button to set, can be one of
     *                       {@link DialogInterface#BUTTON_POSITIVE}, or
     *                       {@link DialogInterface#BUTTON_NEGATIVE}
     * @param text           The text to display in the button.
     * @param clickListener: The {@link View.OnClickListener} to use.
     */
    private void setDialogButton(int whichButton, CharSequence text, final View.OnClickListener clickListener) {
        // An empty text only hides the view; BUTTON_NEUTRAL and unknown ids change nothing.
        if (text == null || "".equals(text)) {
            switch (whichButton) {
                case BUTTON_POSITIVE:
                    if (confirm != null) {
                        confirm.setVisibility(View.GONE);
                    }
                    break;
                case BUTTON_NEGATIVE:
                    if (cancel != null) {
                        cancel.setVisibility(View.GONE);
                    }
                    break;
                case BUTTON_NEUTRAL:
                    break;
                default:
                    break;
            }
            return;
        }

        switch (whichButton) {
            case BUTTON_POSITIVE:
                if (confirm != null) {
                    confirm.setText(text);
                    // The caller's listener runs first and receives the clicked view; dismiss runs
                    // afterwards even when no listener was given.
                    confirm.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (clickListener != null) {
                                clickListener.onClick(v);
                            }
                            CommonDialog.this.dismiss();
                        }
                    });
                }
                break;
            case BUTTON_NEGATIVE:
                if (cancel != null) {
                    cancel.setText(text);
                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (clickListener != null) {
                                clickListener.onClick(v);
                            }
                            CommonDialog.this.dismiss();
                        }
                    });
                }
                break;
            case BUTTON_NEUTRAL:
                break;
            default:
                break;
        }
    }

    /**
     * Configures a new dialog in a fixed order of title, message, then buttons, and returns it
     * without showing it.
     */
    private static CommonDialog create(Activity activity, String strTitle, String strMessage, String btnConfirmText, View.OnClickListener listOnConfirmListener, String btnCancelText, View.OnClickListener listOnCancelListener, boolean outSideCancel, boolean setCanceledOnTouchOutside) {

        CommonDialog txtCdStrDialog = new CommonDialog(activity, outSideCancel, setCanceledOnTouchOutside);
        txtCdStrDialog.setDialogTitle(strTitle);
        txtCdStrDialog.setDialogMessage(strMessage);
        txtCdStrDialog.setDialogButtons(btnConfirmText, listOnConfirmListener, btnCancelText, listOnCancelListener);
        return txtCdStrDialog;
    }

    /**
     * Only positive resource ids are looked up. An id of 0 leaves the text null, so that element
     * is hidden. A missing resource throws NotFoundException, which is caught, so that element is
     * hidden too.
     */
    private static CommonDialog create(Activity activity, int strTitle, int strMessage, int btnConfirmText, View.OnClickListener listOnConfirmListener, int btnCancelText, View.OnClickListener listOnCancelListener, boolean outSideCancel, boolean setCanceledOnTouchOutside, DialogInterface.OnDismissListener onDismissListener) {
        String titleStr = null;
        String confirmStr = null;
        String msgStr = null;
        String cancelStr = null;
        CommonDialog txtCdIdDialog = new CommonDialog(activity, outSideCancel, setCanceledOnTouchOutside);
        // Applied only when non-null; createIntDialog always passes null here.
        if (onDismissListener != null) {
            txtCdIdDialog.setOnDismissListener(onDismissListener);
        }
        if (strTitle > 0) {
            try {
                titleStr = activity.getResources().getString(strTitle);
            } catch (Resources.NotFoundException e) {
            }
        }
        txtCdIdDialog.setDialogTitle(titleStr);
        if (strMessage > 0) {
            try {
                msgStr = activity.getResources().getString(strMessage);
            } catch (Resources.NotFoundException e) {
            }

        }
        txtCdIdDialog.setDialogMessage(msgStr);
        if (btnConfirmText > 0) {
            try {
                confirmStr = activity.getResources().getString(btnConfirmText);
            } catch (Resources.NotFoundException e) {
            }
        }
        if (btnCancelText > 0) {
            try {
                cancelStr = activity.getResources().getString(btnCancelText);
            } catch (Resources.NotFoundException e) {
            }
        }
        txtCdIdDialog.setDialogButtons(confirmStr, listOnConfirmListener, cancelStr, listOnCancelListener);
        return txtCdIdDialog;
    }

    /**
     * @param activity
     * @param strTitle             title text
     * @param strMessage           content text
     * @param btnConfirmText       confirm btn text
     * @param listOnConfirmListner confirm btn click listner
     * @param btnCancelText        cancel btn text
     * @param listOnCancelListener cancel btn click listner
     * @param outSideCancel
     * @param setCanceledOnTouchOutside
     */
    public static void createStringDialog(Activity activity, String strTitle, String strMessage, String btnConfirmText, View.OnClickListener listOnConfirmListner, String btnCancelText, View.OnClickListener listOnCancelListener, boolean outSideCancel, boolean setCanceledOnTouchOutside) {
        CommonDialog dialog = create(activity, strTitle, strMessage, btnConfirmText, listOnConfirmListner, btnCancelText, listOnCancelListener, outSideCancel, setCanceledOnTouchOutside);
        // show() triggers onCreate, which attaches the preconfigured layout.
        dialog.show();
    }

    public static void createIntDialog(Activity activity, int strTitle, int strMessage, int btnConfirmText, View.OnClickListener listOnConfirmListener, int btnCancelText, View.OnClickListener listOnCancelListener, boolean outSideCancel, boolean setCanceledOnTouchOutside) {
        CommonDialog dialog = create(activity, strTitle, strMessage, btnConfirmText, listOnConfirmListener, btnCancelText, listOnCancelListener, outSideCancel, setCanceledOnTouchOutside, null);
        dialog.show();
    }

    public void setCancel(int resID) {
        // Replaces the cancel button text; Resources.getString throws NotFoundException if resID
        // does not exist.
        cancel.setText(context.getResources().getString(resID));
    }

    /**
     * Returns {width, height} in pixels, or {0, 0} when the WindowManager or the size lookup is
     * unavailable.
     */
    private int[] getScreenSize(Context context) {
        WindowManager wm = null;
        try {
            wm = (WindowManager) context
                    .getSystemService(Context.WINDOW_SERVICE);

        } catch (Throwable ignore) {
        }
        if (wm == null) {
            return new int[]{0, 0};
        }
        Display display = wm.getDefaultDisplay();

        // Below API 13 the size is read from DisplayMetrics instead of through reflection.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR2) {
            DisplayMetrics metrics = new DisplayMetrics();
            display.getMetrics(metrics);
            return new int[]{metrics.widthPixels,
                    metrics.heightPixels};
        }
        try {
            Point point = new Point();
            // Calls getRealSize reflectively; any failure is swallowed and falls through to {0,
            // 0}.
            Method getSize = display.getClass().getMethod("getRealSize",
                    new Class[]{Point.class});
            getSize.setAccessible(true);
            getSize.invoke(display, new Object[]{point});
            return new int[]{point.x, point.y};
        } catch (Throwable e) {
        }

        return new int[]{0, 0};

    }

    //判断字符串是否"不"为空，isEmpty取反后的结果
    public static boolean isNotEmpty(String s) {
        // Besides null and "", the literal text "null" also counts as empty here, so isNotEmpty is
        // not the exact negation of isEmpty.
        return !(s == null
                || "".equals(s)
                || s == ""
                || s.equals(null)
                || s == "null"
                || "null".equals(s));
    }

    //判断字符串是否为空
    public static boolean isEmpty(String s) {
        // Only null and "" count as empty here; "null" does not.
        return s == null || "".equals(s) || s == "" || s.equals(null);
    }
}
