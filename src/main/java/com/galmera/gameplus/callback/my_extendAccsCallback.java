package com.galmera.gameplus.callback;

import com.galmera.gameplus.model.ExtendAccsModel;

public interface my_extendAccsCallback {

    void callback(ExtendAccsModel extendAccsModel);
}
