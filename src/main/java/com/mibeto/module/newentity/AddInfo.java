/*
 * Value holder for one mutual-aid member record, whose equals and hashCode both cover all four
 * string fields, so two instances with matching fields count as one in hash-based collections.
 */
package com.mibeto.module.newentity;

public class AddInfo {
    public String v_name;//互助成员姓名
    public String v_id; //数据id
    public String relatives;//与宝宝的关系
    public String v_idcard;//互助人身份证号

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        AddInfo addInfo = (AddInfo) o;

        // Each field is compared null-safely: two nulls match and a null against a non-null does
        // not; the getClass check above means a subclass instance never equals this class.
        if (v_id != null ? !v_id.equals(addInfo.v_id) : addInfo.v_id != null) return false;
        if (v_name != null ? !v_name.equals(addInfo.v_name) : addInfo.v_name != null) return false;
        if (v_idcard != null ? !v_idcard.equals(addInfo.v_idcard) : addInfo.v_idcard != null)
            return false;
        return relatives != null ? relatives.equals(addInfo.relatives) : addInfo.relatives == null;

    }

    @Override
    public int hashCode() {
        // Folds the same four fields as equals, in the order v_id, v_name, v_idcard, relatives,
        // with null counting as 0, so equal objects always hash alike.
        int result = v_id != null ? v_id.hashCode() : 0;
        result = 31 * result + (v_name != null ? v_name.hashCode() : 0);
        result = 31 * result + (v_idcard != null ? v_idcard.hashCode() : 0);
        result = 31 * result + (relatives != null ? relatives.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // v_id is left out of this text, so two unequal records can print the same.
        return "AddInfo{" +
                "v_name='" + v_name + '\'' +
                ", v_idcard='" + v_idcard + '\'' +
                ", relatives='" + relatives + '\'' +
                '}';
    }
}
