package com.calbedor.plugin.garage.licensescore.util;

import android.text.TextUtils;

import com.calbedor.plugin.garage.common.constant.PlatformAPI;
import com.calbedor.plugin.garage.common.util.Des;
import com.calbedor.plugin.garage.licensescore.bean.LicenseBean;

/**
 * Decrypts, in place, the license fields that LicenseEditServant encrypts with the license key: name, license
 * number, file number, phone and ID card. A field that does not decrypt is left as it is.
 */
public class DesDecryptUtil {

    public static void decryptLicenseBean(LicenseBean bean) {
        if (bean == null) {
            return;
        }
        bean.setDrivername(decrypt(bean.getDrivername()));
        bean.setDrivercode(decrypt(bean.getDrivercode()));
        bean.setFileno(decrypt(bean.getFileno()));
        bean.setDriverphone(decrypt(bean.getDriverphone()));
        bean.setIdcard(decrypt(bean.getIdcard()));
    }

    private static String decrypt(String value) {
        if (TextUtils.isEmpty(value)) {
            return value;
        }
        try {
            return Des.decryptDES(value, PlatformAPI.getLicenseKey());
        } catch (Exception e) {
            return value;
        }
    }
}
