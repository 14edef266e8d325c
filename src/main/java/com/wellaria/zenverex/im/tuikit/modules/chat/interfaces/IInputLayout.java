/*
 * Abstraction of the chat input bar: it exposes the function-click listener and the text field
 * both as a plain EditText and as a TIMMentionEditText. It also has hooks for keyboard, panel and
 * switch visibility, plus int-flag setters that update the photo, location, video, call,
 * order-record and group-creation actions.
 */
package com.wellaria.zenverex.im.tuikit.modules.chat.interfaces;

import android.widget.EditText;

import com.wellaria.zenverex.im.tuikit.modules.chat.layout.input.InputLayout;
import com.wellaria.zenverex.im.tuikit.modules.chat.layout.input.TIMMentionEditText;
import com.wellaria.zenverex.im.ui.view.ImageTextButton;

public interface IInputLayout {

  InputLayout.OnFuncClickListener getOnFuncClickListener();

  void setOnFuncClickListener(InputLayout.OnFuncClickListener l);

  EditText getInputText();

  TIMMentionEditText getEditText();

  void disableChat(boolean status);

  void onClickSwitch(boolean isHide);

  void onKeyShow(boolean isShow);

  void onPanelVisible(boolean panelVisible);

  void updateSendPhotoAction(int flag);

  void updateSendLocation(int flag, String title);

  void updateVideoRecordAction(int flag);

  void updateCallPhone(int flag);
  void updateOrderRecord(int flag);

  void updateCreateGroupBtState(int flag);

  ImageTextButton getImageTxtBtn();
}
