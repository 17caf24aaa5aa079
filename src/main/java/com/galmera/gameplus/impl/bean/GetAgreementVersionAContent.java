package com.galmera.gameplus.impl.bean;

import java.util.List;

/**
 * The "data" of the agreement reply: status 1 asks the user to agree again.
 */
public class GetAgreementVersionAContent {

    public int status;
    public int version;
    public List<AgreementDetail> agreements;
}
