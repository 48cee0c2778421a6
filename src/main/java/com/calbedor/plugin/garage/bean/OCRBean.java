/*
 * Holds a recognition response: an image url, a recognition time and a nested RecogResultBean with
 * owner, register date, engine number, VIN and plate number. changePlatNoToBrand fills
 * provinceName and brandNum from PlateNo and rewrites RegisterDate in dashed form. Until it runs,
 * those two fields stay null.
 */
package com.calbedor.plugin.garage.bean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class OCRBean {

    private String image_url;
    private double recog_time;
    private RecogResultBean recog_result;

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public double getRecog_time() {
        return recog_time;
    }

    public void setRecog_time(double recog_time) {
        this.recog_time = recog_time;
    }

    public RecogResultBean getRecog_result() {
        return recog_result;
    }

    public void setRecog_result(RecogResultBean recog_result) {
        this.recog_result = recog_result;
    }

    /**
     * provinceId is set only through setProvinceId. changePlatNoToBrand does not touch it, so it
     * stays 0 otherwise.
     */
    public static class RecogResultBean {

        private String Owner;
        private String RegisterDate;
        private String EngineNo;
        private String VIN;
        private String PlateNo;
        private String provinceName;
        private int provinceId;
        private String brandNum;


        public String getOwner() {
            return Owner;
        }

        public void setOwner(String Owner) {
            this.Owner = Owner;
        }

        public String getRegisterDate() {
            return RegisterDate;
        }

        public void setRegisterDate(String RegisterDate) {
            this.RegisterDate = RegisterDate;
        }

        public String getEngineNo() {
            return EngineNo;
        }

        public void setEngineNo(String EngineNo) {
            this.EngineNo = EngineNo;
        }

        public String getVIN() {
            return VIN;
        }

        public void setVIN(String VIN) {
            this.VIN = VIN;
        }

        public String getPlateNo() {
            return PlateNo;
        }

        public void setPlateNo(String PlateNo) {
            this.PlateNo = PlateNo;
        }

        // 车牌号拆分为省份简称和号码，注册日期由yyyyMMdd转为yyyy-MM-dd
        public void changePlatNoToBrand() {
            // A null or empty PlateNo leaves provinceName and brandNum unchanged. For "X12345",
            // provinceName becomes "X" and brandNum becomes "12345", and a one-character plate
            // gives brandNum "". substring(0, 1) takes a single UTF-16 unit.
            if (PlateNo != null) {
                if (PlateNo.length() > 0) {
                    provinceName = PlateNo.substring(0, 1);
                    brandNum = PlateNo.substring(1, PlateNo.length());
                }
            }
            // A null RegisterDate is left as null. Otherwise the field is rewritten in place, so
            // after the call it holds the dashed form and no longer the received text.
            if (RegisterDate != null) {
                try {
                    // SimpleDateFormat parses leniently by default, so out-of-range digits roll
                    // over instead of throwing. parse also ignores text after the eight digits it
                    // reads.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
                    Date result = sdf.parse(RegisterDate);
                    sdf = new SimpleDateFormat("yyyy-MM-dd");
                    RegisterDate = sdf.format(result);
                } catch (ParseException e) {
                    // On a parse failure, RegisterDate becomes "", not the unparsed input, and the
                    // stack trace goes to standard error.
                    e.printStackTrace();
                    RegisterDate = "";
                }

            }
        }

        public String getBrandNum() {
            return brandNum;
        }

        public void setBrandNum(String brandNum) {
            this.brandNum = brandNum;
        }

        public String getProvinceName() {
            return provinceName;
        }

        public void setProvinceName(String provinceName) {
            this.provinceName = provinceName;
        }

        public int getProvinceId() {
            return provinceId;
        }

        public void setProvinceId(int provinceId) {
            this.provinceId = provinceId;
        }
    }
}
