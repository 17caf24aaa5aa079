package com.galmera.gameplus.callback;

import com.galmera.gameplus.model.ExtendAppModel;

public interface my_extendAppListCallback {

    void callback(ExtendAppModel extendAppModel);
}
