/*
 * Models a paged contact listing parsed from JSON with Gson. objectFromData reads a wrapper that
 * carries total, a few flag strings and a records array, while objectFromDataV2 reads a bare array
 * straight into RecordsBean items. Each RecordsBean may in turn hold a burkRequiredList of
 * BurkRequiredItem pairs, filled in the same parse. Gson writes the fields directly by exact key
 * name, so renaming a field without a @SerializedName annotation drops that key without any error.
 */
package com.melrolix.wandabrandreader.brand.bean;

import com.google.gson.Gson;

import java.util.List;

import com.google.gson.reflect.TypeToken;

public class BrandContactDataBean {

    /**
     * Boxed, so an absent or null total stays null instead of 0; unboxing it without a check
     * throws a NullPointerException.
     */
    private Integer total;
    private String brandUnitName;
    private String isMediatekBrand;
    private String isMediatekBrandPerson;
    /**
     * Null when the key is absent and empty when the JSON holds an empty array, so callers that
     * iterate need to tell the two apart.
     */
    private List<RecordsBean> records;

    /**
     * Builds a new Gson on each call. Malformed JSON throws JsonSyntaxException, and a null
     * argument returns null.
     */
    public static BrandContactDataBean objectFromData(String str) {

        return new Gson().fromJson(str, BrandContactDataBean.class);
    }

    // Parses a JSON array of records
    public static List<RecordsBean> objectFromDataV2(String str) {

        // The anonymous TypeToken subclass keeps the List<RecordsBean> element type that a plain
        // Class argument would lose. With List.class alone, Gson would fill the list with
        // LinkedTreeMap objects, and reading them as RecordsBean would fail with a
        // ClassCastException. The input must be a JSON array, so passing the wrapper object that
        // objectFromData expects makes this throw.
        return new Gson().fromJson(str, new TypeToken<List<RecordsBean>>() {
        }.getType());
    }

    public Integer getTotal() {
        return total;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }

    public String getBrandUnitName() {
        return brandUnitName;
    }

    public void setBrandUnitName(String brandUnitName) {
        this.brandUnitName = brandUnitName;
    }

    public String getIsMediatekBrand() {
        return isMediatekBrand;
    }

    public void setIsMediatekBrand(String isMediatekBrand) {
        this.isMediatekBrand = isMediatekBrand;
    }

    public String getIsMediatekBrandPerson() {
        return isMediatekBrandPerson;
    }

    public void setIsMediatekBrandPerson(String isMediatekBrandPerson) {
        this.isMediatekBrandPerson = isMediatekBrandPerson;
    }

    public List<RecordsBean> getRecords() {
        return records;
    }

    public void setRecords(List<RecordsBean> records) {
        this.records = records;
    }

    /**
     * One listed record. Every scalar field is a String, and Gson's string adapter turns JSON
     * numbers and booleans into text: a JSON value of 1 under isReal arrives as "1", and true
     * arrives as "true". Comparisons against these fields must therefore use string equality.
     */
    public static class RecordsBean {

        private String merchantTeamName;
        private String brandEntityRefId;
        private String entityName;
        private String contactName;
        private String contactPhone;
        private String contactPosition;
        /**
         * Kept as a String like the other flags, so there is no boolean default: a missing key
         * leaves null, not false.
         */
        private String isReal;
        private String businessNature;
        private String refereesRealName;
        private String refereesName;
        private String contactRole;
        private String wyqyUrl;
        private String entityId;
        private String button;
        /**
         * Parsed independently of burkRequiredList below. Gson fills each from its own key, and
         * nothing in this class keeps them in step.
         */
        private String burkRequiredNames;
        private String addressBookId;
        private String correctFlag;
        private String applyCode;
        private String responsibleForAreaId;
        private String id;
        private String responsibleForAreaName;
        /**
         * Like communicationTime, this is a plain string; no date parsing happens here, so
         * whatever format the JSON sends reaches callers unchanged.
         */
        private String lastLookTime;
        private String applyUrl;
        private String correctReason;
        private String communicationResult;
        private String isCust;
        private String communicationTime;
        private String viewCode;
        private String lockFlag;
        private String url;
        private String communicationResultName;
        /**
         * Gson reads the element type from the field's declared generic type by reflection, so no
         * TypeToken is needed here, unlike in objectFromDataV2. A missing key leaves the list
         * null.
         */
        private List<BurkRequiredItem> burkRequiredList;

        /**
         * Parses a single record object on its own, using the same rules as the records inside a
         * listing.
         */
        public static RecordsBean objectFromData(String str) {
            return new Gson().fromJson(str, RecordsBean.class);
        }

        public String getMerchantTeamName() {
            return merchantTeamName;
        }

        public void setMerchantTeamName(String merchantTeamName) {
            this.merchantTeamName = merchantTeamName;
        }

        public String getWyqyUrl() {
            return wyqyUrl;
        }

        public void setWyqyUrl(String wyqyUrl) {
            this.wyqyUrl = wyqyUrl;
        }

        public String getBrandEntityRefId() {
            return brandEntityRefId;
        }

        public void setBrandEntityRefId(String brandEntityRefId) {
            this.brandEntityRefId = brandEntityRefId;
        }

        public String getEntityName() {
            return entityName;
        }

        public void setEntityName(String entityName) {
            this.entityName = entityName;
        }

        public String getContactName() {
            return contactName;
        }

        public void setContactName(String contactName) {
            this.contactName = contactName;
        }

        public String getContactPhone() {
            return contactPhone;
        }

        public void setContactPhone(String contactPhone) {
            this.contactPhone = contactPhone;
        }

        public String getEntityId() {
            return entityId;
        }

        public void setEntityId(String entityId) {
            this.entityId = entityId;
        }

        public String getContactPosition() {
            return contactPosition;
        }

        public void setContactPosition(String contactPosition) {
            this.contactPosition = contactPosition;
        }

        public String getIsReal() {
            return isReal;
        }

        public void setIsReal(String isReal) {
            this.isReal = isReal;
        }

        public String getButton() {
            return button;
        }

        public void setButton(String button) {
            this.button = button;
        }

        public String getBurkRequiredNames() {
            return burkRequiredNames;
        }

        public void setBurkRequiredNames(String burkRequiredNames) {
            this.burkRequiredNames = burkRequiredNames;
        }

        public String getAddressBookId() {
            return addressBookId;
        }

        public void setAddressBookId(String addressBookId) {
            this.addressBookId = addressBookId;
        }

        public String getCorrectFlag() {
            return correctFlag;
        }

        public void setCorrectFlag(String correctFlag) {
            this.correctFlag = correctFlag;
        }

        public String getApplyCode() {
            return applyCode;
        }

        public void setApplyCode(String applyCode) {
            this.applyCode = applyCode;
        }

        public String getResponsibleForAreaId() {
            return responsibleForAreaId;
        }

        public void setResponsibleForAreaId(String responsibleForAreaId) {
            this.responsibleForAreaId = responsibleForAreaId;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getResponsibleForAreaName() {
            return responsibleForAreaName;
        }

        public void setResponsibleForAreaName(String responsibleForAreaName) {
            this.responsibleForAreaName = responsibleForAreaName;
        }

        public String getLastLookTime() {
            return lastLookTime;
        }

        public void setLastLookTime(String lastLookTime) {
            this.lastLookTime = lastLookTime;
        }

        public String getBusinessNature() {
            return businessNature;
        }

        public void setBusinessNature(String businessNature) {
            this.businessNature = businessNature;
        }

        public String getApplyUrl() {
            return applyUrl;
        }

        public void setApplyUrl(String applyUrl) {
            this.applyUrl = applyUrl;
        }

        public String getCorrectReason() {
            return correctReason;
        }

        public void setCorrectReason(String correctReason) {
            this.correctReason = correctReason;
        }

        public String getRefereesName() {
            return refereesName;
        }

        public void setRefereesName(String refereesName) {
            this.refereesName = refereesName;
        }

        public String getRefereesRealName() {
            return refereesRealName;
        }

        public void setRefereesRealName(String refereesRealName) {
            this.refereesRealName = refereesRealName;
        }

        public String getCommunicationResult() {
            return communicationResult;
        }

        public void setCommunicationResult(String communicationResult) {
            this.communicationResult = communicationResult;
        }

        public String getIsCust() {
            return isCust;
        }

        public void setIsCust(String isCust) {
            this.isCust = isCust;
        }

        public String getContactRole() {
            return contactRole;
        }

        public void setContactRole(String contactRole) {
            this.contactRole = contactRole;
        }

        public String getCommunicationTime() {
            return communicationTime;
        }

        public void setCommunicationTime(String communicationTime) {
            this.communicationTime = communicationTime;
        }

        public String getViewCode() {
            return viewCode;
        }

        public void setViewCode(String viewCode) {
            this.viewCode = viewCode;
        }

        public String getLockFlag() {
            return lockFlag;
        }

        public void setLockFlag(String lockFlag) {
            this.lockFlag = lockFlag;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getCommunicationResultName() {
            return communicationResultName;
        }

        public void setCommunicationResultName(String communicationResultName) {
            this.communicationResultName = communicationResultName;
        }

        public List<BurkRequiredItem> getBurkRequiredList() {
            return burkRequiredList;
        }

        /**
         * Stores the caller's list reference as given, so later changes to that list show through
         * getBurkRequiredList.
         */
        public void setBurkRequiredList(List<BurkRequiredItem> burkRequiredList) {
            this.burkRequiredList = burkRequiredList;
        }

        /**
         * A plain id and name pair with public fields and no accessors. Gson sets the two fields
         * directly, and either one stays null when its key is missing from an element.
         */
        public static class BurkRequiredItem {

            public String id;
            public String name;
        }
    }
}
