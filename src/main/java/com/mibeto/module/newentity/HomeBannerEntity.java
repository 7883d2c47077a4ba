/*
 * Home page payload holding plan cards, carousel entries, a bottom photo, an integer annual fee
 * and an integer minimum payout.
 */
package com.mibeto.module.newentity;

import java.util.List;

public class HomeBannerEntity {

    public List<PlanEntity> plan;
  public int annualfee;// 年费
    public ImageEntity photo;// 首页底部图片
    public List<HomeBanner> lunbo;

    public int minmoney; // 最低赔付金额，向上取整


    /**
     * Non-static inner class, so building one in code needs an enclosing HomeBannerEntity
     * instance.
     */
    public class PlanEntity{

        public String p_id; // 计划id
        public String p_introduction; //标题
        public ImageEntity p_photo; // 图片
        public String p_donation;//捐赠金额
        public String num;// 会员数量
        public String p_condition;// 状态


    }

}
