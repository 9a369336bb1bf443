/*
 * Response wrapping one VersionInfo in the shared PHPBase envelope.
 */
package com.lorvodor.hxyxtoto.model.response.php.version;

import com.lorvodor.hxyxtoto.model.response.php.PHPBase;

public class VersionInfoPHP extends PHPBase {
    public VersionInfo data;
}
