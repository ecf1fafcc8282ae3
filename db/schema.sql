-- MariaDB schema of the MOOC site. Column names are the entity property names in snake case.
CREATE TABLE IF NOT EXISTS mooc_user_info (
    user_id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    login_name VARCHAR(128),
    email VARCHAR(128),
    password VARCHAR(64),
    user_name VARCHAR(128),
    user_avatar VARCHAR(256),
    user_role VARCHAR(1024)
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS mooc_unit (
    unit_id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    unit_no VARCHAR(64),
    unit_name VARCHAR(256),
    display_order INT,
    delete_flag INT
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS mooc_unit_item (
    item_id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    unit_id BIGINT,
    item_name VARCHAR(256),
    video_name VARCHAR(256),
    video_url VARCHAR(512),
    video_flv_url VARCHAR(512),
    video_pic VARCHAR(512),
    duration BIGINT,
    display_order INT,
    delete_flag INT
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS mooc_user_study (
    id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    user_id BIGINT,
    unit_id BIGINT,
    item_id BIGINT,
    duration BIGINT,
    current_position BIGINT,
    max_position BIGINT,
    is_over INT,
    first_date DATETIME,
    first_timedate BIGINT
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS log_study (
    log_id VARCHAR(64) NOT NULL PRIMARY KEY,
    item_id BIGINT,
    user_id BIGINT,
    visit_key VARCHAR(128),
    visit_session VARCHAR(128),
    visit_date DATETIME,
    visit_time BIGINT,
    visit_year INT,
    visit_month INT,
    visit_day INT,
    ip_address VARCHAR(64),
    country VARCHAR(128),
    province VARCHAR(128),
    city VARCHAR(128),
    user_agent VARCHAR(1024),
    os_name VARCHAR(64),
    os_ver VARCHAR(64),
    display_size VARCHAR(32),
    display_color VARCHAR(32),
    browser_name VARCHAR(64),
    browser_ver VARCHAR(64),
    cookie_supported VARCHAR(16),
    js_supported VARCHAR(16),
    flash_supported VARCHAR(16),
    flash_ver VARCHAR(64),
    lang VARCHAR(32),
    referer_url VARCHAR(2048),
    formal_flag INT
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS log_study_pos (
    id VARCHAR(64) NOT NULL PRIMARY KEY,
    log_id VARCHAR(64),
    visit_pos INT,
    visit_time BIGINT,
    visit_date DATETIME,
    action_type INT
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS log_user_visit (
    log_id VARCHAR(64) NOT NULL PRIMARY KEY,
    school_id BIGINT,
    coeus_user_id BIGINT,
    visit_key VARCHAR(128),
    visit_session VARCHAR(128),
    visit_date DATETIME,
    visit_time BIGINT,
    visit_year INT,
    visit_month INT,
    visit_day INT,
    ip_address VARCHAR(64),
    country VARCHAR(128),
    province VARCHAR(128),
    city VARCHAR(128),
    user_agent VARCHAR(1024),
    os_name VARCHAR(64),
    os_ver VARCHAR(64),
    display_size VARCHAR(32),
    display_color VARCHAR(32),
    browser_name VARCHAR(64),
    browser_ver VARCHAR(64),
    cookie_supported VARCHAR(16),
    js_supported VARCHAR(16),
    flash_supported VARCHAR(16),
    flash_ver VARCHAR(64),
    lang VARCHAR(32),
    referer_url VARCHAR(2048),
    visit_url VARCHAR(2048),
    visit_duration INT,
    last_pos_id VARCHAR(64),
    visit_pos_count INT
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS log_user_visit_pos (
    id VARCHAR(64) NOT NULL PRIMARY KEY,
    log_id VARCHAR(64),
    visit_time BIGINT,
    visit_date DATETIME,
    referer_url VARCHAR(2048),
    visit_url VARCHAR(2048)
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS log_study_hour (
    id VARCHAR(64) NOT NULL PRIMARY KEY,
    coeus_user_id BIGINT,
    duration INT,
    study_year INT,
    study_month INT,
    study_day INT,
    study_hour INT,
    study_datetime DATETIME,
    study_count INT
) DEFAULT CHARSET = utf8mb4;
