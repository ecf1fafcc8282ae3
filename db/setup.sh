#!/usr/bin/env bash
# Installs MariaDB with apt-get when it is missing, starts it, creates the mooc database and its
# user, and loads db/schema.sql. Safe to run twice.
set -euo pipefail
cd "$(dirname "$0")"
if ! command -v mariadbd >/dev/null 2>&1; then
    apt-get update -qq
    DEBIAN_FRONTEND=noninteractive apt-get install -y -qq mariadb-server >/dev/null
fi
if ! mysqladmin ping --silent >/dev/null 2>&1; then
    service mariadb start >/dev/null
fi
mysql -uroot <<'SQL'
CREATE DATABASE IF NOT EXISTS mooc DEFAULT CHARACTER SET utf8mb4;
CREATE USER IF NOT EXISTS 'mooc'@'localhost' IDENTIFIED BY 'mooc';
GRANT ALL PRIVILEGES ON mooc.* TO 'mooc'@'localhost';
SQL
mysql -uroot mooc < schema.sql
echo "MariaDB is up with database mooc"
