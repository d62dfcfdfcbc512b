/*
 * Response that adds a list of banner image URL strings to the BaseResponse fields.
 */
package com.selvolio.ifiremaintenance.bean;

import java.util.List;

public class HomeImageRespone extends BaseResponse {
    public List<String> banner_url;
}
