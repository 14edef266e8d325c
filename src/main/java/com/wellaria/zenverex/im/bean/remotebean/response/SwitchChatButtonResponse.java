package com.wellaria.zenverex.im.bean.remotebean.response;

import java.util.List;

public class SwitchChatButtonResponse {

    private String buttonStatus;

    public String buttonStatus(){
        return buttonStatus;
    }

    public void setButtonStatus(String buttonStatus){
        this.buttonStatus=buttonStatus;
    }

    private String toastText;

    public String getToastText() {
        return toastText;
    }

    public void setToastText(String toastText) {
        this.toastText = toastText;
    }

    /**
     * The sum is worked out afresh on each call from peopleList, and the stored allUnread is
     * ignored. For example, entries with 2 and 3 unread give 5. It needs a non-null list and a
     * non-null unread on every entry, because unboxing null throws.
     */
    public Integer getAllUnread() {
        Integer i=0;
        for(People people : peopleList){
            i+=people.unread;
        }
        return i;
    }

    public void setAllUnread(Integer allUnread) {
        this.allUnread = allUnread;
    }

    /**
     * Only toString reads this field. getAllUnread never returns it.
     */
    private Integer allUnread;

    private List<People> peopleList;

    public List<People> getPeopleList() {
        return peopleList;
    }

    public void setPeopleList(List<People> peopleList) {
        this.peopleList= peopleList;
    }

    @Override
    public String toString() {
        return "SwitchChatButtonResponse{" +
                "buttonStatus=" + buttonStatus +
                ", peopleList=" + peopleList +
                ", allUnread=" + allUnread +
                ", toastText=" + toastText +
                '}';
    }

    /**
     * One participant entry. The constructor leaves unread null until setUnread is called or the
     * parser fills it.
     */
    public static class People {

        private String role;
        private String phone;
        /**
         * Boxed, so it stays null when the server does not send it.
         */
        private Integer userSdkVersion;
        private boolean userSdkMatch;

        private Integer unread;

        public Integer getUnread() {
            return unread;
        }

        public void setUnread(Integer unread) {
            this.unread = unread;
        }

        public String getRole() {
            return role;
        }

        public void setRole(String role) {
            this.role = role;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public Integer getUserSdkVersion() {
            return userSdkVersion;
        }

        public void setUserSdkVersion(Integer userSdkVersion) {
            this.userSdkVersion = userSdkVersion;
        }

        public boolean isUserSdkMatch() {
            return userSdkMatch;
        }

        public void setUserSdkMatch(boolean userSdkMatch) {
            this.userSdkMatch = userSdkMatch;
        }

        public People(String role, String phone, Integer userSdkVersion, boolean userSdkMatch) {
            this.role = role;
            this.phone = phone;
            this.userSdkVersion = userSdkVersion;
            this.userSdkMatch = userSdkMatch;
        }

        @Override
        public String toString() {
            return "People{" +
                    "role='" + role + '\'' +
                    ", phone='" + phone + '\'' +
                    ", userSdkVersion=" + userSdkVersion +
                    ", userSdkMatch=" + userSdkMatch +
                    ", unread=" + unread +
                    '}';
        }
    }
}
