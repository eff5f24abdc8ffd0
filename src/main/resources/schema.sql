CREATE TABLE IF NOT EXISTS customers (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    _name VARCHAR(255) NOT NULL,
    _view BOOLEAN NOT NULL,
    tag VARCHAR(255)
);

CREATE TABLE IF NOT EXISTS equipments (
    serial_number VARCHAR(255) PRIMARY KEY,
    _alias VARCHAR(255),
    description VARCHAR(512),
    external_link VARCHAR(255),
    active BOOLEAN NOT NULL,
    _view BOOLEAN NOT NULL,
    tag VARCHAR(255),
    created DATETIME(3) NOT NULL,
    customer_id BIGINT,
    FOREIGN KEY (customer_id) REFERENCES customers (id)
);

CREATE TABLE IF NOT EXISTS alarms (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    serial_number VARCHAR(255) NOT NULL,
    _level INT NOT NULL,
    _module VARCHAR(50) NOT NULL,
    description VARCHAR(512) NOT NULL,
    content VARCHAR(255),
    created DATETIME(3) NOT NULL,
    received DATETIME(3) NOT NULL,
    viewed BOOLEAN NOT NULL
);

CREATE TABLE IF NOT EXISTS tags (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    _name VARCHAR(255) NOT NULL
);
