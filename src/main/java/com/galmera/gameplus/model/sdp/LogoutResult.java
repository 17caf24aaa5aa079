package com.galmera.gameplus.model.sdp;

public class LogoutResult {
}
