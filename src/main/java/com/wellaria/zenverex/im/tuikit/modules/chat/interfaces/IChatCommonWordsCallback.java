/*
 * Contract for querying, adding and deleting common words: the query answers through IMlBack,
 * while add and delete each report through their own callback, with a CommonWord list on success
 * or a message on failure.
 */
package com.wellaria.zenverex.im.tuikit.modules.chat.interfaces;

import com.wellaria.zenverex.im.bean.remotebean.response.CommonWord;
import com.wellaria.zenverex.im.tuikit.base.IMlBack;

import java.util.List;

public interface IChatCommonWordsCallback {

  interface AddCommonWordsCallBack {

    void addSuccess(List<CommonWord> words);

    void addFailed(String message);
  }


  interface DeleteCommonWordsCallBack {

    void deleteSuccess(List<CommonWord> words);

    void deleteFailed(String message);
  }

  void queryCommonWords(IMlBack<List<CommonWord>> back);

  void addCommons(List<CommonWord> words, AddCommonWordsCallBack callBack);

  void deleteCommonWords(List<CommonWord> words, DeleteCommonWordsCallBack callBack);
}
