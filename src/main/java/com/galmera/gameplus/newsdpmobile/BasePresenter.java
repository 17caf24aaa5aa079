package com.galmera.gameplus.newsdpmobile;

/**
 * The logic half of a login page; each page (ViewHodler) is handed its presenter.
 */
public interface BasePresenter {

    /**
     * Called from each presenter's constructor before view.setPresenter. Implementations cast to
     * their own page type.
     */
    void attachView(ViewHodler view);
}
