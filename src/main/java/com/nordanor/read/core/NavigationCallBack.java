/*
 * Callbacks through which lists ask the host activity to switch paragraph or open an article.
 */
package com.nordanor.read.core;

public interface NavigationCallBack {

    void startFragment(int paragraphId);

    void startFullArticleFragment(int articleId);

}
