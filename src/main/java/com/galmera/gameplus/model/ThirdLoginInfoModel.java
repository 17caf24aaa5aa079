package com.galmera.gameplus.model;

/**
 * Login state handed over by a third-party login.
 */
public class ThirdLoginInfoModel {
}
