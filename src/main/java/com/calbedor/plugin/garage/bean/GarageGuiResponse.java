/*
 * Wraps the card list returned for the garage screen. The list starts null, and Java serialization
 * needs the list and each card to be serializable.
 */
package com.calbedor.plugin.garage.bean;

import com.calbedor.mainlib.business.cardbox.operate.model.BaseCardEntity;

import java.io.Serializable;
import java.util.List;

/**
 * 车库卡片返回包含的卡片
 */
public class GarageGuiResponse  implements Serializable {
    List<BaseCardEntity> cardlist ;

    public List<BaseCardEntity> getCardlist() {
        return cardlist;
    }

    public void setCardlist(List<BaseCardEntity> cardlist) {
        this.cardlist = cardlist;
    }
}
