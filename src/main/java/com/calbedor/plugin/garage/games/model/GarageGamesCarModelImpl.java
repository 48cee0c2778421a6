/*
 * Forwards the game-car query to a GamesGamesCarServant created along with the model, passing the
 * caller's listener through unchanged so results go straight back to the presenter.
 */
package com.calbedor.plugin.garage.games.model;

import com.calbedor.mainlib.common.mvp.SecureResponseListener;
import com.calbedor.plugin.garage.games.contract.GarageGamesCarContract;
import com.calbedor.plugin.garage.games.servant.GamesGamesCarServant;

public class GarageGamesCarModelImpl implements GarageGamesCarContract.GarageGamesModel {
    GamesGamesCarServant mGamesGamesCarServant = new GamesGamesCarServant();

    @Override
    public void queryGarageGamesCar(SecureResponseListener listener) {
        mGamesGamesCarServant.queryGamesCar(listener);
    }
}
