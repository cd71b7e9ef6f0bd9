/*
 * Shows a privacy consent dialog whose agreement URLs come from a JSON asset, and reports the
 * outcome through a caller-supplied Handler and a stored flag. ShowPrivacy keeps the Activity and
 * Handler in static fields and reads PrivacyURL.txt through getFromAssets. If need_show asks for
 * no dialog, it skips it; otherwise it builds a dialog with two links that open the URLs with
 * ACTION_VIEW. Accepting stores true under SP_PRIVACY and sends CN_MSG_PRIVACY_FINISHED, while
 * declining stores false and finishes the Activity without sending a message.
 */
package com.selmedor.privacy;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.helper.config.res.ResHelper;
import com.helper.persistent.shared.SharedPref;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.json.JSONException;
import org.json.JSONObject;

public class PrivacySimpleDialog extends Dialog {
    public static final String SP_PRIVACY = "sp_privacy";

    public static final int CN_MSG_PRIVACY_FINISHED = 10001;

    /**
     * The static owner is set on each ShowPrivacy call and set back to null once a result is
     * reached, whether by skip, accept or decline.
     */
    private static Activity _ownerActivity;

    /**
     * Must be non-null before ShowPrivacy reaches a skip or accept, because the finished message
     * is sent through it.
     */
    public static Handler mHandler;

    /**
     * These stay empty until the asset parses. If parsing fails, they keep whatever an earlier
     * call stored, and the links open those values.
     */
    private static String USER_PROTOCOL = "";
    private static String PRIVACY_PROTOCOL = "";

    /**
     * Private, so ShowPrivacy is the only place a dialog is built. The dialog cannot be cancelled
     * by Back or by touching outside it.
     */
    private PrivacySimpleDialog(Context context) {
        super(context, ResHelper.style(context,"fywl_privacy_dialog_style"));
        setContentView(ResHelper.layout(context,"fywl_dialog_privacy"));
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    public static void ShowPrivacy(final Activity activity, Handler handler) {
        mHandler = handler;
        _ownerActivity = activity;
        String vContent = getFromAssets(activity, "PrivacyURL.txt");

        // An empty or malformed asset makes the JSONObject constructor throw JSONException. That
        // exception is caught here, and the dialog is still shown.
        try {
            JSONObject jsonObject = new JSONObject(vContent);
            USER_PROTOCOL = jsonObject.get("use_protocol").toString().trim();
            PRIVACY_PROTOCOL = jsonObject.get("privacy_protocol").toString().trim();
            if(jsonObject.has("need_show")){
                Object show = jsonObject.get("need_show");
                // Only a value that reads exactly "true" after trimming shows the dialog; "false",
                // "1" or "True" all skip it and count as consent. If the key is absent, the dialog
                // is shown.
                if(show != null && !"true".equals(show.toString().trim())){
                    SharedPref.put(SP_PRIVACY,true);
                    mHandler.sendEmptyMessage(CN_MSG_PRIVACY_FINISHED);
                    _ownerActivity = null;
                    return;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        final PrivacySimpleDialog dialog = new PrivacySimpleDialog(activity);

        final TextView tv = dialog.findViewById(ResHelper.id(_ownerActivity,"tv_privacy_tips"));
        TextView negaTextView = dialog.findViewById(ResHelper.id(_ownerActivity,"btn_exit"));
        TextView posiTextView = dialog.findViewById(ResHelper.id(_ownerActivity,"btn_enter"));

        //display dialog
        dialog.show();
        String privacy_tips = ResHelper.getResString(_ownerActivity,"privacy_tips");
        String privacy_tips_key1 = ResHelper.getResString(_ownerActivity,"privacy_tips_key1");
        String privacy_tips_key2 = ResHelper.getResString(_ownerActivity,"privacy_tips_key2");
        // The tips string must contain both key strings. If either is missing, indexOf returns -1
        // and setSpan throws for the negative start.
        int tag1 = privacy_tips.indexOf(privacy_tips_key1);
        int tag2 = privacy_tips.indexOf(privacy_tips_key2);
        SpannableString ss = new SpannableString(privacy_tips);
        // Each key gets a colour span and a click span over the same range, from tag to tag plus
        // the key's length.
        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#036EB8")), tag1, tag1 + privacy_tips_key1.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#036EB8")), tag2, tag2 + privacy_tips_key2.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        ss.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Uri uri = Uri.parse(USER_PROTOCOL);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                _ownerActivity.startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Turning off the underline keeps only the colour from the ForegroundColorSpan on
                // the link.
                ds.setUnderlineText(false);
            }
        }, tag1, tag1 + privacy_tips_key1.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        ss.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {

                Uri uri = Uri.parse(PRIVACY_PROTOCOL);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                _ownerActivity.startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        }, tag2, tag2 + privacy_tips_key2.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        tv.setHighlightColor(Color.TRANSPARENT); //设置点击后的颜色为透明
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        tv.setText(ss);

        WindowManager wm = activity.getWindowManager();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // The width is set to a fixed 750 pixels, regardless of screen density.
        lp.width = 750;
        dialog.getWindow().setAttributes(lp);

        negaTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Declining sends no Handler message; the caller only sees the owner Activity
                // finish and the stored false.
                SharedPref.put(SP_PRIVACY,false);
                _ownerActivity.finish();
                _ownerActivity = null;
            }
        });

        posiTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                SharedPref.put(SP_PRIVACY,true);
                // The toast uses the owner Activity, so it has to come before the field is cleared
                // two lines below.
                Toast.makeText(_ownerActivity, ResHelper.getResString(_ownerActivity,"confirmed"), Toast.LENGTH_SHORT).show();
                mHandler.sendEmptyMessage(CN_MSG_PRIVACY_FINISHED);
                _ownerActivity = null;
            }
        });
    }

    /**
     * Reads the asset line by line and joins the lines with no separators, so line breaks are
     * dropped. Any exception, such as a missing file, leaves the result as the empty string.
     */
    public static String getFromAssets(Context context, String fileName) {
        String Result = "";
        try {
            InputStreamReader inputReader = new InputStreamReader(context.getResources().getAssets().open(fileName));
            try (BufferedReader bufReader = new BufferedReader(inputReader)) {
                String line = "";
                while ((line = bufReader.readLine()) != null)
                    Result += line;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Result;
    }
}
