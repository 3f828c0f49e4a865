/*
 * Write-only holder of an app record's id, version name and code, and four det texts, which Gson
 * fills or serializes by field name, leaving out null fields when writing.
 */
package elsavia.brain.game.com.puzzlequiz2.model;

public class AppModel {
    private int id;
    private String versionName, versionCode, det1, det2, det3, det4;

    public void setId(int id) {
        this.id = id;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public void setDet1(String det1) {
        this.det1 = det1;
    }

    public void setDet2(String det2) {
        this.det2 = det2;
    }

    public void setDet3(String det3) {
        this.det3 = det3;
    }

    public void setDet4(String det4) {
        this.det4 = det4;
    }
}
