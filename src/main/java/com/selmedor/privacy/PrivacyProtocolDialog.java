/*
 * Shows a full-screen consent dialog with two panels that the user cannot back out of: the main
 * notice, whose agreement names are clickable links, and a confirmation panel reached by
 * declining. The constructor sets window flags. onCreate inflates the layout, sizes the window,
 * and calls initView, which finds every view and then calls initData; initData builds the link
 * text from the agreement URLs in the SDK switch config. initListener then sends the four buttons
 * to onClick. Agreeing is reported through the callback, confirming the decline ends the process,
 * and link taps go through clickSpan to PrivacyDialogManager with the Activity and URL.
 */
package com.selmedor.privacy;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.helper.config.res.ResHelper;
import com.helper.persistent.shared.SharedPref;
import com.alibaba.fastjson.JSONObject;
import com.plugin.gnpub.IWSDK;

/**
 * A single onClick handles all four buttons by comparing the clicked view's id with each field's
 * id.
 */
public class PrivacyProtocolDialog extends Dialog  implements View.OnClickListener {
    private Activity mContext;
    private TextView mTvWel;
    /**
     * The link offsets in initData depend on this exact text: characters 24 to 28 are the user
     * agreement name and 29 to 33 the privacy policy name. Editing any text before them shifts
     * those hard-coded ranges.
     */
    private  final  String mWel ="在您使用游戏服务前，请您仔细阅读并充分以下条款：用户协议、隐私政策。 \n\n"+
            "阅读时，您应特别注意前述协议中免除或者限制我们责任的条款、对您权利进行限制的条\n"+
            "款、约定争议解决方式和司法管辖的条款。 \n\n"+
            "如您已经仔细阅读并同意用户协议、隐私政策，请点击“同意”开始使用我们的服务，如果您对本协议的任何条款有异议，您可以选择“不同意并退出”并退出游戏";
    private final String mTool ="为了提供完整的游戏体验，我们接下来会向您申请必要的权限和信息。您可选择同意或拒绝权限申请，如果拒绝可能会导致部分游戏体验异常。权限和信息包括:";
    private TextView mTvTool;
    private final String mPerIMEI ="设备信息:读取设备唯一标识用于保护帐号安全";
    private TextView mTvPerMiss;
    private final String mPerSTORAGE ="存储权限:实现帐号、图片的本地保存与图片分享";
    private TextView mTvCancel;
    private TextView mTvConform;
    private View mYsxy;
    private View mSq;
    private TextView mTvSqCancel;
    private TextView mTvSqConformagin;
    private TextView mTvSqysxy;
    private TextView mTvsqxytips;
    /**
     * Offsets 5 to 11 cover the first bracketed agreement name and 12 to 18 the second; initData
     * relies on these positions.
     */
    private final String mTvSqxy ="不授权同意《用户协议》和《隐私政策》将无法进行游戏";
    /**
     * initData colours characters 4 to 13, which run from the fifth character to the end of this
     * 13-character string.
     */
    private final String mTvSqexit ="是否确认取消授权并退出游戏";
    private OnPrivacyProtocolCallback onPrivacyProtocolCallback;
    /**
     * The context must be an Activity because it is cast below; a plain Context throws
     * ClassCastException. requestWindowFeature has to run before content is set, and that happens
     * later in onCreate.
     */
    public PrivacyProtocolDialog(Context context, OnPrivacyProtocolCallback onPrivacyProtocolCallback) {
        super(context, ResHelper.style(context, "fywl_fullscreen_dialog_style"));
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Together with the empty onBackPressed, this leaves the buttons as the only way to close
        // the dialog.
        setCanceledOnTouchOutside(false);
        mContext= (Activity) context;
        this.onPrivacyProtocolCallback = onPrivacyProtocolCallback;

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(mContext).inflate(ResHelper.layout(mContext, "fywl_dialog_privacy_tips"), null);
        setContentView(view);

        DisplayMetrics metric = new DisplayMetrics();
        mContext.getWindowManager().getDefaultDisplay().getMetrics(metric);
     int height = metric.heightPixels;
     int width = metric.widthPixels;
     getWindow().setGravity(Gravity.CENTER);
     // The window spans 90% of the screen width and wraps its height; for example, a
     // 1080-pixel-wide display gives (int)(1080*0.9) = 972.
     getWindow().setLayout((int)(width*0.9),ViewGroup.LayoutParams.WRAP_CONTENT);

        // initView must run before initListener, because the listeners attach to fields that
        // initView assigns.
        initView(view);
        initListener();


    }

    private void initListener() {
        mTvCancel.setOnClickListener(this);
        mTvConform.setOnClickListener(this);
        mTvSqCancel.setOnClickListener(this);
        mTvSqConformagin.setOnClickListener(this);
    }

    private  void  initData(){
        // The switch config is parsed as JSON that must hold an "agreement" object; userUrl and
        // hideUrl are read from it, one URL for each link.
        String userUrl=JSONObject.parseObject(IWSDK.getInstance().getSwitchConfig()).getJSONObject("agreement").getString("userUrl");
        String hideUrl=JSONObject.parseObject(IWSDK.getInstance().getSwitchConfig()).getJSONObject("agreement").getString("hideUrl");
        // Without a user agreement URL, that name and its separator are removed, so the privacy
        // policy name moves from 29–33 to 24–28. Only one link is built, and it points to hideUrl.
        if(userUrl==null||userUrl.isEmpty()){
            String tips =mWel.replace("用户协议、","");

            SpannableStringBuilder styleYs = new SpannableStringBuilder(
                    tips
            );
            clickSpan(styleYs, mContext, 24,28, hideUrl);
            // Overriding updateDrawState without calling super only sets the colour #4ED1C0, so
            // the range is tinted rather than underlined.
            styleYs.setSpan(new UnderlineSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(Color.parseColor("#4ED1C0"));
                }
            }, 24,28, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // LinkMovementMethod is what passes taps to the ClickableSpan. The transparent
            // highlight stops the pressed link from being painted with a background.
            mTvWel.setMovementMethod(LinkMovementMethod.getInstance());
            mTvWel.setText(styleYs);
            mTvWel.setHighlightColor(Color.TRANSPARENT);
        }else {
            SpannableStringBuilder styleYs = new SpannableStringBuilder(
                    mWel
            );
            // In the full text, 24–28 links the user agreement to userUrl and 29–33 links the
            // privacy policy to hideUrl.
            clickSpan(styleYs, mContext, 24,28, userUrl);
            styleYs.setSpan(new UnderlineSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(Color.parseColor("#4ED1C0"));
                }
            }, 24,28, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            clickSpan(styleYs, mContext, 29,33, hideUrl);
            styleYs.setSpan(new UnderlineSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(Color.parseColor("#4ED1C0"));
                }
            }, 29,33, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTvWel.setMovementMethod(LinkMovementMethod.getInstance());
            mTvWel.setText(styleYs);
            mTvWel.setHighlightColor(Color.TRANSPARENT);
        }

        if(userUrl==null||userUrl.isEmpty()){
            // Removing the first bracketed name and its joining character shifts the second
            // bracketed name from 12–18 to 5–11.
            String tips =mTvSqxy.replace("《用户协议》和","");
            SpannableStringBuilder styleSqxy = new SpannableStringBuilder(
                    tips
            );
            clickSpan(styleSqxy, mContext, 5,11, hideUrl);
            styleSqxy.setSpan(new UnderlineSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(Color.parseColor("#4ED1C0"));
                }
            }, 5,11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTvSqysxy.setMovementMethod(LinkMovementMethod.getInstance());
            mTvSqysxy.setText(styleSqxy);
            mTvSqysxy.setHighlightColor(Color.TRANSPARENT);
        }else {
            SpannableStringBuilder styleSqxy = new SpannableStringBuilder(
                    mTvSqxy
            );
            // The full text links 5–11 to userUrl and 12–18 to hideUrl, matching the bracketed
            // names.
            clickSpan(styleSqxy, mContext, 5,11, userUrl);
            styleSqxy.setSpan(new UnderlineSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(Color.parseColor("#4ED1C0"));
                }
            }, 5,11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            clickSpan(styleSqxy, mContext, 12,18, hideUrl);
            styleSqxy.setSpan(new UnderlineSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(Color.parseColor("#4ED1C0"));
                }
            }, 12,18, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTvSqysxy.setMovementMethod(LinkMovementMethod.getInstance());
            mTvSqysxy.setText(styleSqxy);
            mTvSqysxy.setHighlightColor(Color.TRANSPARENT);
        }

        SpannableStringBuilder styleSqex = new SpannableStringBuilder(
                mTvSqexit
        );
        // This span stays plain coloured text with no click handler, unlike the other two texts.
        styleSqex.setSpan(new ForegroundColorSpan(Color.RED), 4,13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTvsqxytips.setText(styleSqex);

    }
    /**
     * The span is inclusive at its start and exclusive at its end, so for 24–28 it covers
     * characters 24 to 27. Each tap opens a message dialog for the given URL through
     * PrivacyDialogManager.
     */
    private void clickSpan(
            final SpannableStringBuilder styleYs,
            final Activity activity,
            int start, int to, String url) {
        styleYs.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                PrivacyDialogManager.showPrivacyProtocolMsgDialog(activity,url);
            }
        }, start,to, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    }
    private void initView(View view) {
        mTvWel = view.findViewById(ResHelper.id(mContext, "privacy_protocol_tips_wel"));
        mTvTool= view.findViewById(ResHelper.id(mContext, "privacy_protocol_tips_tool"));
        mTvPerMiss = view.findViewById(ResHelper.id(mContext, "privacy_protocol_tips_permissions"));
        mTvCancel = view.findViewById(ResHelper.id(mContext, "privacy_protocol_tips_cancel"));
        mTvConform = view.findViewById(ResHelper.id(mContext, "privacy_protocol_tips_conform"));
        mYsxy  = view.findViewById(ResHelper.id(mContext, "privacy_protocol_ysxy"));
        mSq = view.findViewById(ResHelper.id(mContext, "privacy_protocol_canceltips"));
        mTvSqCancel = view.findViewById(ResHelper.id(mContext, "privacy_protocol_tips_cancelsq"));
        mTvSqConformagin = view.findViewById(ResHelper.id(mContext, "privacy_protocol_tips_conformagin"));
        mTvSqysxy  = view.findViewById(ResHelper.id(mContext, "privacy_protocol_tips_sqxy"));
        mTvsqxytips = view.findViewById(ResHelper.id(mContext, "privacy_protocol_tips_cancelpermission"));
        // initData sets text on several of the views found above, so it must come after every
        // lookup.
        initData();
    }

    @Override
    public void onBackPressed() {
        // 不调用super，避免回退键取消掉这个dialog
    }

    @Override
    public void onClick(View v) {
        if(v.getId()==mTvCancel.getId()){
            // Declining only swaps panels: the agreement panel is hidden and the confirmation
            // panel shown, with nothing reported yet.
            mYsxy.setVisibility(View.GONE);
            mSq.setVisibility(View.VISIBLE);
        }else if (v.getId()==mTvConform.getId()){
            // The dialog is not dismissed here; closing it after agreement is left to the
            // callback.
            onPrivacyProtocolCallback.onConform();
        } else if (v.getId()==mTvSqCancel.getId()) {
            // submitDataInfo runs only when no value is stored under x8DeviceId, since the lookup
            // defaults to an empty string.
            if(SharedPref.get("x8DeviceId", "").isEmpty()){
                submitDataInfo();
            }
            dismiss();
            mContext.finish();
            // The dialog is dismissed and the Activity finished before System.exit(0) ends the
            // whole process, so nothing after this line runs.
            System.exit(0);
        } else if (v.getId()==mTvSqConformagin.getId()) {
            mSq.setVisibility(View.GONE);
            mYsxy.setVisibility(View.VISIBLE);
        }
    }

    private void submitDataInfo(){
    }
}
