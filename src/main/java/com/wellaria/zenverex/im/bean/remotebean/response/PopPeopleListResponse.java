/*
 * Carries a list of People entries, each a role, a phone, a contacted flag and an optional unread
 * count, with setters so the list can be built in code as well as parsed.
 */
package com.wellaria.zenverex.im.bean.remotebean.response;

import java.util.List;

public class PopPeopleListResponse {

    private List<People> peopleList;

    public List<People> getPeopleList() {
        return peopleList;
    }

    /**
     * Stores the given list reference itself, so later changes to that list show through
     * getPeopleList.
     */
    public void setList(List<People> list) {
        peopleList = list;
    }

    @Override
    public String toString() {
        return "PopPeopleListResponse{" +
                "peopleList=" + peopleList +
                '}';
    }

    public static class People {

        private String role;
        private String phone;
        private boolean contacted;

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

        /**
         * Boxed so it can be null: the three-argument constructor never sets it, and getUnread
         * then returns null.
         */
        private Integer unread;

        public Integer getUnread() {
            return unread;
        }

        public void setUnread(Integer unread) {
            this.unread = unread;
        }

        public boolean isContacted() {
            return contacted;
        }

        public void setContacted(boolean contacted) {
            this.contacted = contacted;
        }

        public People(String role, String phone, boolean contacted, Integer unread) {
            this.role = role;
            this.phone = phone;
            this.contacted = contacted;
            this.unread = unread;
        }

        /**
         * Leaves unread null; the four-argument form is the one that sets a count.
         */
        public People(String role, String phone, boolean contacted) {
            this.role = role;
            this.phone = phone;
            this.contacted = contacted;
        }

        /**
         * Used for logging; null fields print as the text null.
         */
        @Override
        public String toString() {
            return "People{" +
                    "role='" + role + '\'' +
                    ", phone='" + phone + '\'' +
                    ", unread='" + unread  + '\'' +
                    ",=" + contacted +
                    '}';
        }
    }
}
