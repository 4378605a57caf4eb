/*
 * Holds a list of group-buy records. Each record has a goods id, an end time, a users object with
 * avatar and nickname, a group size and a list of participants. GroupOrderDetail reuses
 * GroupOrder.DataBean as its bill_info field, so changing the fields here changes both responses.
 * All types implement Serializable, so the whole tree can go through Java serialization.
 */
package com.meltavex.evmenia.entity;

import java.io.Serializable;
import java.util.List;

public class GroupOrder implements Serializable {
    /**
     * A list here, while GroupOrderDetail holds a single DataBean, and it is null until set.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {
        private int goods_id;
        /**
         * The end time is text, so computing a countdown requires parsing it first.
         */
        private String end_time;
        private UsersBean users;
        private GroupBean group;
        /**
         * Named in camelCase unlike the other fields, so a name-based mapper binds it to the key
         * groupPeople, not a snake_case one.
         */
        private List<GroupPeopleBean> groupPeople;

        public int getGoods_id() {
            return goods_id;
        }

        public void setGoods_id(int goods_id) {
            this.goods_id = goods_id;
        }

        public String getEnd_time() {
            return end_time;
        }

        public void setEnd_time(String end_time) {
            this.end_time = end_time;
        }

        public UsersBean getUsers() {
            return users;
        }

        public void setUsers(UsersBean users) {
            this.users = users;
        }

        public GroupBean getGroup() {
            return group;
        }

        public void setGroup(GroupBean group) {
            this.group = group;
        }

        public List<GroupPeopleBean> getGroupPeople() {
            return groupPeople;
        }

        public void setGroupPeople(List<GroupPeopleBean> groupPeople) {
            this.groupPeople = groupPeople;
        }

        public static class UsersBean implements Serializable {
            private String head_pic;
            private String nickname;

            public String getHead_pic() {
                return head_pic;
            }

            public void setHead_pic(String head_pic) {
                this.head_pic = head_pic;
            }

            public String getNickname() {
                return nickname;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }
        }

        public static class GroupBean implements Serializable {
            /**
             * An int, so an unset size reads 0, and nothing here compares it with the length of
             * groupPeople.
             */
            private int people_num;

            public int getPeople_num() {
                return people_num;
            }

            public void setPeople_num(int people_num) {
                this.people_num = people_num;
            }
        }

        public static class GroupPeopleBean implements Serializable {
            private int bid;

            public int getBid() {
                return bid;
            }

            public void setBid(int bid) {
                this.bid = bid;
            }
        }
    }
}
