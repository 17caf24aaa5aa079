package com.galmera.gameplus.impl;

/**
 * 协议信息结果、字段说明:
 * ServicerAgreement:   服务协议
 * PrivacyPolicy:       隐私政策
 * ServicerAgreementUrl:服务协议链接
 * PrivacyPolicyUrl:    隐私政策链接
 * ServicerAgreementVersion:    协议最新版本
 * PrivacyPolicyVersion:    隐私政策最新版本
 */
public class GetAgreementInfoResponse {
    /**
     * Plain data holder. The fields match the keys listed above, and both version numbers are
     * ints.
     */
    public String servicerAgreement;
    public String privacyPolicy;

    public String servicerAgreementUrl;
    public String privacyPolicyUrl;

    public int serviceAgreementVersion;
    public int privacyPolicyVersion;
}
