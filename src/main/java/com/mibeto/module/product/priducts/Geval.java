/*
 * One product review: an int score, text fields for times, author name, content and avatar, and
 * four image lists split by size (240 or 1024) and by first review or follow-up. toString prints
 * every field, printing each list through the list's own toString.
 */
package com.mibeto.module.product.priducts;

import java.util.List;

public class Geval {
    /**
     * 评论等级:(int) 1
     */

    public int geval_scores;
    public String geval_addtime_date;
    public String geval_addtime;
    public String geval_frommembername;
    public String geval_content;
    public String member_avatar;
    //        追加评论时间
    public String geval_addtime_again_date;
    /**
     * The 240 and 1024 lists are separate fields, and nothing here pairs them by index.
     */
    public List<String> geval_image_240;
    public List<String> geval_image_1024;
    public List<String> geval_image_again_240;
    public List<String> geval_image_again_1024;

    @Override
    public String toString() {
        return "Geval{" +
                "geval_scores=" + geval_scores +
                ", geval_addtime_date='" + geval_addtime_date + '\'' +
                ", geval_addtime='" + geval_addtime + '\'' +
                ", geval_frommembername='" + geval_frommembername + '\'' +
                ", geval_content='" + geval_content + '\'' +
                ", member_avatar='" + member_avatar + '\'' +
                ", geval_addtime_again_date='" + geval_addtime_again_date + '\'' +
                ", geval_image_240=" + geval_image_240 +
                ", geval_image_1024=" + geval_image_1024 +
                ", geval_image_again_240=" + geval_image_again_240 +
                ", geval_image_again_1024=" + geval_image_again_1024 +
                '}';
    }
}
