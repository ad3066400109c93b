/*
 * Holds the eight text fields read from one ID card capture, set through write-only setters and
 * exposed only through toString. Each field stays null until its setter is called.
 */
package cn.org.bjca.signet.component.ocr.model;

public class OcrResultParams {
    private String userName;
    private String userSex;
    private String userFolk;
    private String userBirthday;
    private String userAddress;
    private String userNum;
    private String userIDCardIssue;
    private String userIDCardPeriod;

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserSex(String userSex) {
        this.userSex = userSex;
    }

    public void setUserFolk(String userFolk) {
        this.userFolk = userFolk;
    }

    public void setUserBirthday(String userBirthday) {
        this.userBirthday = userBirthday;
    }

    public void setUserAddress(String userAddress) {
        this.userAddress = userAddress;
    }

    public void setUserNum(String userNum) {
        this.userNum = userNum;
    }

    public void setUserIDCardIssue(String userIDCardIssue) {
        this.userIDCardIssue = userIDCardIssue;
    }

    public void setUserIDCardPeriod(String userIDCardPeriod) {
        this.userIDCardPeriod = userIDCardPeriod;
    }

    @Override
    public String toString() {
        // Each value is printed inside single quotes, so a field set to x shows as userName='x',
        // and a field never set shows as userName='null' through string concatenation.
        return "OcrResultParams{" +
                "userName='" + userName + '\'' +
                ", userSex='" + userSex + '\'' +
                ", userFolk='" + userFolk + '\'' +
                ", userBirthday='" + userBirthday + '\'' +
                ", userAddress='" + userAddress + '\'' +
                ", userNum='" + userNum + '\'' +
                ", userIDCardIssue='" + userIDCardIssue + '\'' +
                ", userIDCardPeriod='" + userIDCardPeriod + '\'' +
                '}';
    }
}
