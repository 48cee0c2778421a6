/*
 * Mutable record for one verification-code task, carried as a list in
 * LicenseDetailResponse.taskitems. It holds task, car and city ids, a step number, an endpoint
 * given as host, port and an ishttps flag, payload strings and auth image and info. It also holds
 * the verifycode the user fills in later. Every accessor is a plain get or set with no validation.
 * Int fields default to 0 and string fields to null.
 */
package com.calbedor.plugin.garage.licensescore.bean;

/**
 * 上报验证码对象
 */
public class VerifTaskEntity {

    private int taskid;
    /**
     * Stored as given; no ordering or range is enforced on it here.
     */
    private int step;
    private int carid;
    private int cityid;
    private String cityname;
    private String postdada;
    /**
     * Separate from the auth image and info of the same names in LicenseBean; a task carries its
     * own copy of these values.
     */
    private String authimage;
    private String authinfo;
    /**
     * Together with host and ishttps this describes an endpoint; port defaults to 0 if never set.
     */
    private int port;
    private String host;
    /**
     * Any int is accepted; only the two values noted beside it are described.
     */
    private int ishttps; // 0：http 1：https
    private String original;
    private String verifycode; // 验证码填写内容
    private String agentdata;

    public String getVerifycode() {
        return verifycode;
    }

    public void setVerifycode(String verifycode) {
        this.verifycode = verifycode;
    }

    public String getAgentdata() {
        return agentdata;
    }

    public void setAgentdata(String agentdata) {
        this.agentdata = agentdata;
    }

    public String getCityname() {
        return cityname;
    }

    public void setCityname(String cityname) {
        this.cityname = cityname;
    }

    public int getTaskid() {
        return taskid;
    }

    public void setTaskid(int taskid) {
        this.taskid = taskid;
    }

    public int getCarid() {
        return carid;
    }

    public void setCarid(int carid) {
        this.carid = carid;
    }

    public int getCityid() {
        return cityid;
    }

    public void setCityid(int cityid) {
        this.cityid = cityid;
    }

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public String getPostdada() {
        return postdada;
    }

    public void setPostdada(String postdada) {
        this.postdada = postdada;
    }

    public String getAuthimage() {
        return authimage;
    }

    public void setAuthimage(String authimage) {
        this.authimage = authimage;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getAuthinfo() {
        return authinfo;
    }

    public void setAuthinfo(String authinfo) {
        this.authinfo = authinfo;
    }

    public int getIshttps() {
        return ishttps;
    }

    public void setIshttps(int ishttps) {
        this.ishttps = ishttps;
    }

    public String getOriginal() {
        return original;
    }

    public void setOriginal(String original) {
        this.original = original;
    }

    /**
     * Prints every field, including the entered verifycode and agentdata, with string values in
     * single quotes.
     */
    @Override
    public String toString() {
        return "VerifTaskEntity{" +
                "taskid=" + taskid +
                ", step=" + step +
                ", carid=" + carid +
                ", cityid=" + cityid +
                ", cityname='" + cityname + '\'' +
                ", postdada='" + postdada + '\'' +
                ", authimage='" + authimage + '\'' +
                ", authinfo='" + authinfo + '\'' +
                ", port=" + port +
                ", host='" + host + '\'' +
                ", ishttps=" + ishttps +
                ", original='" + original + '\'' +
                ", verifycode='" + verifycode + '\'' +
                ", agentdata='" + agentdata + '\'' +
                '}';
    }
}
