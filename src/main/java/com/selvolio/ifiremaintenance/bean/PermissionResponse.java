/*
 * Response wrapper that adds the Permission list read from the rule_hash field to BaseResponse.
 */
package com.selvolio.ifiremaintenance.bean;

import com.selvolio.ifiremaintenance.bean.db.Permission;

import java.util.List;

public class PermissionResponse extends BaseResponse {
    /**
     * {
     * <p>
     * "rule_hash": [
     * "request_ids"
     * ]
     */
    public List<Permission> rule_hash;
}
