/*
 * Holds the data of a shop registration: contact, location, address and identity fields, image URL
 * and UID pairs, and a list of shop photos in the nested shopImageBean. The class only stores and
 * returns values, without checking them or keeping each URL and UID pair in step.
 */
package com.valratia.bean;

import java.util.List;

/**
 * Carries no annotations or Serializable marker; its field names, spellings included, are the only
 * names the fields have.
 */
public class ShopRegisterInfoBean
{
    private String mobile;              //手机号码
    private String shopName;            //店铺名
    /**
     * Longitude and latitude are held as strings, with no range check or number parsing here.
     */
    private String shopLongitude;       //店铺定位经
    private String shopLatitude;        //店铺定位维
    private String address;             //店铺所在的详细地址
    private String businessIicenseImgUid;   //营业执照UID
    private String salesmanNo;              //业务员编号
    private String houseNumber;             //门牌号
    private String contactName;             //联系姓名
    private String idCode;                  //身份证号
    private String cardFrontImgUrl;         //身份证（正）
    /**
     * UID counterpart of cardFrontImgUrl; the two are set separately, and nothing keeps them
     * matching.
     */
    private String cardFrontImgUid;
    private String cardBackImgUrl;          //身份证（反）
    /**
     * UID counterpart of cardBackImgUrl, set separately in the same way.
     */
    private String cardBackImgUid;
    private String businessIicenseImgUrl;   //营业执照
    private List<shopImageBean> shopImgList;        //图片列表

    public String getMobile()
    {
        return mobile;
    }

    public void setMobile(String mobile)
    {
        this.mobile = mobile;
    }

    public String getShopName()
    {
        return shopName;
    }

    public void setShopName(String shopName)
    {
        this.shopName = shopName;
    }

    public String getAddress()
    {
        return address;
    }

    public void setAddress(String address)
    {
        this.address = address;
    }

    public String getShopLongitude()
    {
        return shopLongitude;
    }

    public void setShopLongitude(String shopLongitude)
    {
        this.shopLongitude = shopLongitude;
    }

    public String getShopLatitude()
    {
        return shopLatitude;
    }

    public void setShopLatitude(String shopLatitude)
    {
        this.shopLatitude = shopLatitude;
    }

    public String getBusinessIicenseImgUid()
    {
        return businessIicenseImgUid;
    }

    public void setBusinessIicenseImgUid(String businessIicenseImgUid)
    {
        this.businessIicenseImgUid = businessIicenseImgUid;
    }

    public String getBusinessIicenseImgUrl()
    {
        return businessIicenseImgUrl;
    }

    public void setBusinessIicenseImgUrl(String businessIicenseImgUrl)
    {
        this.businessIicenseImgUrl = businessIicenseImgUrl;
    }

    public String getCardFrontImgUid()
    {
        return cardFrontImgUid;
    }

    public void setCardFrontImgUid(String cardFrontImgUid)
    {
        this.cardFrontImgUid = cardFrontImgUid;
    }

    public String getCardFrontImgUrl()
    {
        return cardFrontImgUrl;
    }

    public void setCardFrontImgUrl(String cardFrontImgUrl)
    {
        this.cardFrontImgUrl = cardFrontImgUrl;
    }

    public String getCardBackImgUid()
    {
        return cardBackImgUid;
    }

    public void setCardBackImgUid(String cardBackImgUid)
    {
        this.cardBackImgUid = cardBackImgUid;
    }

    public String getCardBackImgUrl()
    {
        return cardBackImgUrl;
    }

    public void setCardBackImgUrl(String cardBackImgUrl)
    {
        this.cardBackImgUrl = cardBackImgUrl;
    }

    public String getSalesmanNo()
    {
        return salesmanNo;
    }

    public void setSalesmanNo(String salesmanNo)
    {
        this.salesmanNo = salesmanNo;
    }

    public String getHouseNumber()
    {
        return houseNumber;
    }

    public void setHouseNumber(String houseNumber)
    {
        this.houseNumber = houseNumber;
    }

    public String getContactName()
    {
        return contactName;
    }

    public void setContactName(String contactName)
    {
        this.contactName = contactName;
    }

    public String getIdCode()
    {
        return idCode;
    }

    public void setIdCode(String idCode)
    {
        this.idCode = idCode;
    }

    /**
     * The list is null until setShopImgList is called, so a caller iterating it needs a null
     * check.
     */
    public List<shopImageBean> getShopImgList()
    {
        return shopImgList;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show in this bean.
     */
    public void setShopImgList(List<shopImageBean> shopImgList)
    {
        this.shopImgList = shopImgList;
    }

    /**
     * A static nested class, so each photo entry holds no reference to an enclosing
     * ShopRegisterInfoBean and can be created on its own.
     */
    public static class shopImageBean
    {
        private String shopImgUid;      //照片UID
        private String shopImgUrl;      //照片

        public String getShopImgUid()
        {
            return shopImgUid;
        }

        public void setShopImgUid(String shopImgUid)
        {
            this.shopImgUid = shopImgUid;
        }

        public String getShopImgUrl()
        {
            return shopImgUrl;
        }

        public void setShopImgUrl(String shopImgUrl)
        {
            this.shopImgUrl = shopImgUrl;
        }

    }
}
