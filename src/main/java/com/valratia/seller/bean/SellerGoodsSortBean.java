/*
 * Models a three-level category tree read by Gson. Each SellerGoodsSortBean is a first-level entry
 * holding a list of TwoLevels, and each TwoLevels holds a list of ThreeLevels, with an id, a name
 * and a picture at the levels that have them. TwoLevels and ThreeLevels are non-static inner
 * classes, so code that builds them directly needs an enclosing instance, as in sortBean.new
 * TwoLevels() and twoLevel.new ThreeLevels(). Java serialization of an inner instance also carries
 * its hidden reference to the enclosing object, so every level must be Serializable, as all three
 * are.
 */
package com.valratia.seller.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class SellerGoodsSortBean implements Serializable {
	private static final long serialVersionUID = 3963248671175582922L;
	@SerializedName("picUrl")
	private String picUrl;
	/**
	 * Each element is one second-level category under this first-level entry; the list is stored
	 * and returned by reference.
	 */
	@SerializedName("twoLevels")
	private List<TwoLevels> twoLevels;
	@SerializedName("oneLevelId")
	private Integer oneLevelId;
	@SerializedName("oneLevelName")
	private String oneLevelName;

    public Integer getOneLevelId() {
        return oneLevelId;
    }

    public void setOneLevelId(Integer oneLevelId) {
        this.oneLevelId = oneLevelId;
    }

    public String getPicUrl() {
		return picUrl;
	}
	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}
	public String getOneLevelName() {
		return oneLevelName;
	}
	public void setOneLevelName(String oneLevelName) {
		this.oneLevelName = oneLevelName;
	}
	public List<TwoLevels> getTwoLevels() {
		return twoLevels;
	}
	public void setTwoLevels(List<TwoLevels> twoLevels) {
		this.twoLevels = twoLevels;
	}
	/**
	 * One second-level category. Its threeLevels list holds the categories beneath it, and each
	 * instance is bound to the SellerGoodsSortBean that created it.
	 */
	public class TwoLevels implements Serializable {
		private static final long serialVersionUID = -2930166474830045429L;
		/**
		 * The JSON key is spelled twoLevelid with a lower-case i, unlike both the field and the
		 * threeLevelId key; if either side changes without the other, twoLevelId stays null.
		 */
		@SerializedName("twoLevelid")
        private Integer twoLevelId;

        @SerializedName("twoLevelName")
        private String twoLevelName;

        @SerializedName("threeLevels")
        private List<ThreeLevels> threeLevels;

        public Integer getTwoLevelId() {
			return twoLevelId;
		}

		public void setTwoLevelId(Integer twoLevelId) {
			this.twoLevelId = twoLevelId;
		}

		public String getTwoLevelName() {
            return twoLevelName;
        }

        public void setTwoLevelName(String twoLevelName) {
            this.twoLevelName = twoLevelName;
        }

        public List<ThreeLevels> getThreeLevels() {
            return threeLevels;
        }

        public void setThreeLevels(List<ThreeLevels> threeLevels) {
            this.threeLevels = threeLevels;
        }
        
        
        public class ThreeLevels implements Serializable{
			private static final long serialVersionUID = 8060237299575686381L;

			@SerializedName("threeLevelId")
        	private Integer threeLevelId;
	        @SerializedName("threeLevelName")
	        private String threeLevelName;
	        /**
	         * Third-level picture, separate from the first-level picUrl on the outer class even
	         * though both use the key picUrl at their own nesting depth.
	         */
	        @SerializedName("picUrl")
	        private String picUrl;
	        
			public Integer getThreeLevelId() {
				return threeLevelId;
			}
			public void setThreeLevelId(Integer threeLevelId) {
				this.threeLevelId = threeLevelId;
			}
			public String getThreeLevelName() {
				return threeLevelName;
			}
			public void setThreeLevelName(String threeLevelName) {
				this.threeLevelName = threeLevelName;
			}

			public String getPicUrl() {
				return picUrl;
			}

			public void setPicUrl(String picUrl) {
				this.picUrl = picUrl;
			}
	        
	        
        }
    }
	
	
}
