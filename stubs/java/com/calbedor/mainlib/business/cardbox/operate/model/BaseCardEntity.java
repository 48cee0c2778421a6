package com.calbedor.mainlib.business.cardbox.operate.model;

/** Stand-in for the host's card-box card (only named as a list element type). */
public class BaseCardEntity {
}
