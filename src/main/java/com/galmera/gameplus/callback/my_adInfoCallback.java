package com.galmera.gameplus.callback;

import com.galmera.gameplus.model.AdInfoModel;

import java.util.List;

public interface my_adInfoCallback {

    void callback(List<AdInfoModel> adInfoList);
}
