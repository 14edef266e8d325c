/*
 * Shows a bottom-anchored dialog where the user types a common phrase, with the confirm button
 * enabled only while the text is 1 to 100 characters long. Callers construct it, register cancel
 * and confirm listeners, then call show. Neither button closes the dialog, so the caller dismisses
 * it from its listener. The dialog is itself the text watcher of its input field, so each edit
 * updates the tip and the button state.
 */
package com.wellaria.zenverex.im.tuikit.modules.chat.layout.input;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ellenia.wp.argus.android.hook.ArgusHookContractOwner;
import com.wellaria.zenverex.im.R;
import com.wellaria.zenverex.im.tuikit.utils.ThemeResUtils;
import com.wellaria.zenverex.im.utils.HllSafeToast;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class AddCommonWordsDialog implements TextWatcher {
  private Context context;
  private Dialog dialog;

  private ImageView cancelBtn;
  private TextView confirmBtn;
  private EditText content;
  private TextView tvTips;

  public AddCommonWordsDialog(Context context){
    this.context=context;
    initView();
  }

  private void initView() {
    dialog=new Dialog(context,R.style.EasyDialogTheme);
    View view=View.inflate(context,R.layout.im_dialog_typicalsentences,null);
    cancelBtn=view.findViewById(R.id.iv_close);
    confirmBtn=view.findViewById(R.id.confirmBtn);
    content=view.findViewById(R.id.content);
    tvTips=view.findViewById(R.id.tv_tips);
    dialog.setContentView(view);

    dialog.setOnShowListener(new DialogInterface.OnShowListener() {
      @Override
      public void onShow(DialogInterface dialog) {
        InputMethodManager manager= (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.showSoftInput(content, InputMethodManager.SHOW_IMPLICIT);
      }
    });
    // The watcher is added before the reset so that setText("") runs through onTextChanged, which
    // starts the confirm button disabled with its unselected background.
    content.addTextChangedListener(this);
    content.setText("");
    content.requestFocus();

    // Pins the window to the bottom, full width (-1 is MATCH_PARENT) and as tall as its content
    // (-2 is WRAP_CONTENT).
    dialog.getWindow().setGravity(Gravity.BOTTOM);
    dialog.getWindow().setLayout(-1, -2);
  }

  public void show(){
    if (dialog!=null){
      dialog.show();
    }
  }

  public void dismiss(){
    if (dialog!=null){
      dialog.dismiss();
    }
  }

  /**
   * Each call replaces the earlier handler; it hides the keyboard and passes an empty string but
   * leaves the dialog open.
   */
  public void setCancelOnClickListener(final OnClickListener listener){
    cancelBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        ArgusHookContractOwner.hookOnClick(view);
        InputMethodManager manager= (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(content.getWindowToken(),0);
        listener.onListener("");
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
      }
    });
  }

  public void setConfirmOnClickListener(final OnClickListener listener){
    confirmBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        ArgusHookContractOwner.hookOnClick(view);

        // Whitespace-only text such as three spaces still enables the button, because
        // onTextChanged counts untrimmed length, so it is rejected here: the field is cleared, a
        // toast is shown, and the listener is not called.
        if (content.getText().toString().trim().length()==0){
          content.setText("");
          HllSafeToast.showToast(context,"内容不能为空",Toast.LENGTH_SHORT);
          SensorsDataAutoTrackHelper.trackViewOnClick(view);
          return;
        }

        InputMethodManager manager= (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(content.getWindowToken(),0);
        // Trimmed before handing over, so "  hello " reaches the listener as "hello".
        String value1=content.getText().toString().trim();
        listener.onListener(value1);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
      }
    });
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {

  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
    // At length 0 the tip is hidden and confirm disabled; at 100 the tip shows but confirm stays
    // enabled; at 101 the tip shows and confirm is disabled. The background follows the enabled
    // state through theme attributes.
    if (s.length()>=100){
      tvTips.setVisibility(View.VISIBLE);
    }else {
      tvTips.setVisibility(View.GONE);
    }

    if(s.length()>0&&s.length()<=100){
      confirmBtn.setEnabled(true);
      Drawable drawable=context.getResources().getDrawable(ThemeResUtils.getThemeResId(context,R.attr.attr_im_dialog_shape_bg_add_select_btn));
      confirmBtn.setBackground(drawable);
    }else{
      confirmBtn.setEnabled(false);
      Drawable drawable=context.getResources().getDrawable(ThemeResUtils.getThemeResId(context,R.attr.attr_im_dialog_shape_bg_add_unselect_btn));
      confirmBtn.setBackground(drawable);
    }
  }

  @Override
  public void afterTextChanged(Editable s) {

  }

  public void setCanceledOnTouchOutside(boolean cancel){
    dialog.setCanceledOnTouchOutside(cancel);
  }

  public void setCancelable(boolean cancel){
    dialog.setCancelable(cancel);
  }

  /**
   * Receives the trimmed text on confirm, or an empty string on cancel.
   */
  public interface OnClickListener{
    void onListener(String name);
  }
}
