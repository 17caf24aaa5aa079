package com.galmera.gameplus.network.sdp;

/**
 * The result code handed to a failed request's onFailure (api.impl.network.GLGetRequest passes
 * none).
 */
public class ResultCode {
}
